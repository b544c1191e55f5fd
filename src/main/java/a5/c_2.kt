package a5

/**
 * A declaration that stands for a Java class.
 */
interface c_2 {
    /** The wrapped Java class. */
    fun a(): Class<*>
}
