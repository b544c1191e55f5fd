/*
 * Gives each thread its own Random, created on that thread's first call.
 */
package b5

import java.util.Random

class b_2 : a_2() {
    val implStorage = object : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

    override fun b(): Random = implStorage.get()
}
