package util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object AppUtils {
    /** Minutes and seconds, e.g. 65000 ms gives "1:05". */
    @JvmStatic
    fun formatDuration(millis: Int): String {
        val seconds = millis / 1000
        return "%d:%02d".format(seconds / 60, seconds % 60)
    }

    // For the Java listeners: Kotlin's listOf, lifecycleScope and launch. launch takes the
    // arguments of its compiled form; mask 3 means the context and start are left at their
    // defaults.
    @JvmStatic
    fun <T> listOf(vararg items: T): List<T> = items.toList()

    @JvmStatic
    fun getLifecycleScope(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun launch(
        scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit, mask: Int
    ): Job = scope.launch(context ?: EmptyCoroutineContext, block = block)
}
