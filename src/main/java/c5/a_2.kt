/*
 * Returns the calling thread's ThreadLocalRandom from b and holds no state of its own.
 */
package c5

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class a_2 : b5.a_2() {
    override fun b(): Random = ThreadLocalRandom.current()
}
