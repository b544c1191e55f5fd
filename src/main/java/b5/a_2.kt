/*
 * Each call to a() draws the next int from the Random that b() supplies.
 */
package b5

import java.util.Random

/**
 * A generator backed by a java.util.Random that the subclass supplies.
 */
abstract class a_2 : c_2() {
    abstract fun b(): Random

    override fun a(): Int = b().nextInt()
}
