package a5

import java.io.Serializable

/**
 * Base class for lambdas with a fixed arity.
 */
public abstract class Lambda<out R>(final override val arity: Int) : FunctionBase<R>, Serializable {
    final override fun toString(): String {
        // null check of the shared instance
        m_2.a.javaClass
        // Final, so every lambda's text comes from n.a alone.
        return n.a(this)
    }
}
