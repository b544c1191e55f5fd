/*
 * Publishes the prepared file to the Music folder through MediaStore, once the preparation step
 * has succeeded. It reports whether a MediaStore URI came back.
 */
package app.ringtone

import android.content.Context
import java.io.File

class SaveAsMusicAction(
    val callback: (Boolean) -> Unit, val helper: RingtoneSaver, val context: Context
) : (Boolean, File) -> kotlin.Unit {
    override fun invoke(granted: Boolean, audioFile: File) {
        if (granted) {
            // Type 60 selects the Music folder and the is_music flag.
            val uri = RingtoneSaver.saveToMediaStore(context, audioFile, 60)
            if (uri != null) {
                callback(true)
            } else {
                callback(false)
            }
        } else {
            // A failed file preparation reports false without touching MediaStore.
            callback(false)
        }

    }

}
