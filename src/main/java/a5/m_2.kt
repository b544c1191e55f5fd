/*
 * Exposes the shared lambda renderer n as a static field that Java callers can read.
 */
package a5

/**
 * Holds the shared renderer that lambdas use for their text.
 */
object m_2 {
    @JvmField
    val a: n = n
}
