/*
 * Makes a copied sound file the phone ringtone. The action forwards to setAsDefaultSound with
 * TYPE_RINGTONE, which publishes the file, sets it as the default and confirms the change by
 * reading the default back.
 */
package app.ringtone

import android.content.Context
import android.media.RingtoneManager
import java.io.File

class SetAsRingtoneAction(
    val callback: (Boolean) -> Unit, val helper: RingtoneSaver, val context: Context
) : (Boolean, File) -> kotlin.Unit {
    override fun invoke(granted: Boolean, audioFile: File) =
        setAsDefaultSound(context, audioFile, RingtoneManager.TYPE_RINGTONE, granted, callback)
}

/**
 * Publishes the copied file (copied is the copy result) for type and makes it that type's
 * default; the callback is told whether the default now reads back as the published row. A
 * failed save leaves the default as it was.
 */
internal fun setAsDefaultSound(
    context: Context, audioFile: File, type: Int, copied: Boolean, callback: (Boolean) -> Unit
) {
    if (!copied) {
        callback(false)
        return
    }
    val uri = RingtoneSaver.saveToMediaStore(context, audioFile, type)
    if (uri != null) RingtoneManager.setActualDefaultRingtoneUri(context, type, uri)
    // Comparing the read-back Uri with the saved one means that a set which did not take effect
    // still reports false.
    callback(uri != null && RingtoneManager.getActualDefaultRingtoneUri(context, type) == uri)
}
