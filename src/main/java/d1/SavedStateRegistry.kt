/*
 * Holds restored state bundles by key and hands each one out once, plus a keyed collection of
 * providers that return a Bundle when asked. consumeRestoredStateForKey requires isRestored to be
 * set first. A second registration under the same key fails.
 */
package d1

import android.annotation.SuppressLint
import android.os.Bundle
import d1.c_2
import l.b_2

@SuppressLint("RestrictedApi")
class SavedStateRegistry{
    val components: b_2<String, SavedStateProvider> =
        b_2()
    var restoredState: Bundle? = null
    var isRestored = false
    var isAttached = false

    fun consumeRestoredStateForKey(key: String): Bundle? {
        // Calling this before isRestored is true throws IllegalStateException.
        check(isRestored) {
            "You can consumeRestoredStateForKey " +
                    "only after super.onCreate of corresponding component"
        }
        val state: Bundle? = restoredState
        if (state != null) {
            val result = state.getBundle(key)
            // Each key is handed out once: it is removed after reading, so a second call returns
            // null, and once the last key is taken the whole bundle is dropped.
            state.remove(key)
            if (state.isEmpty) {
                restoredState = null
            }
            return result
        }
        return null
    }


    fun registerSavedStateProvider(key: String, provider: SavedStateProvider) {
        // adds the provider only when the key is not registered yet
        val existing = components.a(key)
        val previous: SavedStateProvider?
        if (existing != null) {
            previous = existing.d
        } else {
            // When the key is absent, a new entry is linked after components.d and becomes d, and
            // it also becomes c when d was null; f goes up by one.
            val entry = b_2.c_2(key, provider)
            components.f++
            val last = components.d
            if (last == null) {
                components.c = entry
                components.d = entry
            } else {
                last.e = entry
                entry.f = last
                components.d = entry
            }
            previous = null
        }
        // previous is non-null only for a duplicate key, so that registration throws
        // IllegalArgumentException and the first provider stays registered.
        require( previous == null) { "SavedStateProvider with the given key is already registered" }
    }


    fun interface SavedStateProvider {

        fun saveState(): Bundle

    }

    fun interface OnRecreateListener{
        fun onRecreated(owner: c_2)
    }
}
