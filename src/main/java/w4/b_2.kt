/*
 * a is a shared instance, and its b() returns a new c5.a_2 on every call.
 */
package w4

import b5.c_2

/**
 * Makes the platform's default generator.
 */
open class b_2 {
    /** The JDK's per-thread generator. */
    open fun b(): c_2 = c5.a_2()

    companion object {
        @JvmField
        val a = b_2()
    }
}
