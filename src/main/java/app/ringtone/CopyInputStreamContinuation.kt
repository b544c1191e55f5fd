package app.ringtone

import kotlinx.coroutines.CoroutineScope

// Reports a finished stream copy back to the caller's coroutine context.
class CopyInputStreamContinuation(val callback: (Boolean) -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Always reports true; no failure is ever passed to the callback.
        val saveSuccess = true
        callback.invoke(saveSuccess)
    }

}
