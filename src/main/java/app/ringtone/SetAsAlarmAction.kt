package app.ringtone

import android.content.Context
import android.media.RingtoneManager
import java.io.File

class SetAsAlarmAction(
    val callback: (Boolean) -> Unit, val helper: RingtoneSaver, val context: Context
) : (Boolean, File) -> kotlin.Unit {
    override fun invoke(granted: Boolean, audioFile: File) {
        if (granted) {
            // TYPE_ALARM also selects the Alarms folder and is_alarm flag in saveToMediaStore.
            val type = RingtoneManager.TYPE_ALARM
            val uri = RingtoneSaver.saveToMediaStore(context, audioFile, type)
            // A failed save leaves the default as it was. Reads the default back to confirm it
            // took effect; null equals null, so the null check below still matters.
            if (uri != null) RingtoneManager.setActualDefaultRingtoneUri(context, type, uri)
            if (RingtoneManager.getActualDefaultRingtoneUri(context, type) == uri) {
                if (uri != null) {
                    callback(true)
                } else {
                    callback(false)
                }
            } else {
                callback(false)
            }

        } else {
            callback(false)
        }
    }

}
