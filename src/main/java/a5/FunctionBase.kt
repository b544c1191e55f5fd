package a5

/**
 * A function with any number of parameters.
 */
public interface FunctionBase<out R> {
    /**
     * The number of parameters in the function signature.
     */
    public val arity: Int
}
