/*
 * Every a_2 instance forwards a() to the shared companion value d at call time.
 */
package b5

import java.io.Serializable

abstract class c_2 {

    abstract fun a(): Int

    class a_2(i: Int) : c_2(), Serializable {
        override fun a(): Int = d.a()
    }

    companion object {
        @JvmField
        val c = a_2(0)

        @JvmField
        val d: c_2 = w4.b_2.a.b()
    }

}
