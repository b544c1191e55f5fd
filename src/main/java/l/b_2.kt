/*
 * Entries form a doubly linked chain from c to d. a() walks it forward, so lookup time grows with
 * the count f.
 */
package l

/**
 * A map that keeps its entries linked in insertion order, from the first entry c to the last d.
 */
open class b_2<K, V> {
    @JvmField
    var c: c_2<K, V>? = null

    @JvmField
    var d: c_2<K, V>? = null

    /** The number of entries. */
    @JvmField
    var f = 0

    /** The entry for key, or null. */
    fun a(key: K): c_2<K, V>? {
        var entry = c
        // != calls equals, so a null key matches an entry whose key is null.
        while (entry != null && entry.c != key) entry = entry.e
        return entry
    }

    /** An entry: key c, value d, the next entry e and the previous f. */
    class c_2<K, V>(@JvmField val c: K, @JvmField val d: V) {
        @JvmField
        var e: c_2<K, V>? = null

        @JvmField
        var f: c_2<K, V>? = null
    }
}
