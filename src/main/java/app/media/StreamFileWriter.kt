/*
 * Runs each copy in GlobalScope on the IO dispatcher, so the copy is not tied to any screen's
 * lifecycle, then switches to the main dispatcher to report. The two counters are static fields
 * that other classes read and reset directly.
 */
package app.media

import app.ringtone.CopyInputStreamContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * Copies sound streams into files, and keeps the app-wide counters that the ad rules read.
 */
class StreamFileWriter {
    companion object {
        /** Seconds since the app started; MyApp adds one each second. */
        @JvmStatic
        var elapsedSeconds = 0L

        /** Previews started since the last preview limit. */
        @JvmStatic
        var clickCount = 0

        /**
         * Copies input into file off the main thread, then reports on the main thread: true through
         * CopyInputStreamContinuation, false when the copy failed.
         */
        @JvmStatic
        fun writeStream(input: InputStream, file: File, callback: (Boolean) -> Unit) {
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    // outputStream creates or truncates the file, and use closes both streams,
                    // input included, even when copyTo throws.
                    input.use { source -> file.outputStream().use { source.copyTo(it) } }
                } catch (e: IOException) {
                    withContext(Dispatchers.Main) { callback(false) }
                    return@launch
                }
                withContext(Dispatchers.Main, CopyInputStreamContinuation(callback))
            }
        }
    }
}
