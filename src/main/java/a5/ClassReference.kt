/*
 * Wraps a Java Class so that two wrappers are equal, and hash alike, exactly when their wrapped
 * classes are equal.
 */
package a5

class ClassReference(val jClass: Class<*>) : c_2 {
    override fun a(): Class<*> =
            jClass

    override fun equals(other: Any?): Boolean =
            other is ClassReference && jClass == other.jClass

    override fun hashCode(): Int =
            jClass.hashCode()

    override fun toString(): String =
            "$jClass (Kotlin reflection is not available)"
}
