/*
 * Static helpers for Java callers: duration text, plus wrappers that expose a Kotlin extension
 * property and calls with default arguments as plain static methods.
 */
package util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object AppUtils {
    /** Minutes and seconds, e.g. 65000 ms gives "1:05". */
    @JvmStatic
    fun formatDuration(millis: Int): String {
        // Integer division drops the leftover milliseconds, so 65999 ms still gives 65 seconds and
        // "1:05".
        val seconds = millis / 1000
        return "%d:%02d".format(seconds / 60, seconds % 60)
    }

    // For the Java listeners: Kotlin's listOf, lifecycleScope and launch, the last with the
    // default context and start.
    @JvmStatic
    fun <T> listOf(vararg items: T): List<T> = items.toList()

    @JvmStatic
    fun getLifecycleScope(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)
}
