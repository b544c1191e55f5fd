/*
 * Turns a lambda into text: the type name of the first interface that its class implements
 * directly, with the kotlin.jvm.functions. prefix removed, or the class name when there is no such
 * interface.
 */
package a5

/**
 * Renders lambdas as text.
 */
object n {
    private const val FUNCTIONS_PACKAGE = "kotlin.jvm.functions."

    /**
     * The function type that the lambda's class implements, e.g. "Function1<java.lang.Integer,
     * java.lang.String>"; a lambda that implements no interface of its own is named by its class.
     */
    fun a(lambda: Lambda<*>): String {
        val type = lambda.javaClass.genericInterfaces.firstOrNull() ?: return lambda.javaClass.name
        return type.typeName.removePrefix(FUNCTIONS_PACKAGE)
    }
}
