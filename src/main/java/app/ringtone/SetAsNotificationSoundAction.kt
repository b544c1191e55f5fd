/*
 * Adapts a (copied, file) result into setAsDefaultSound for the notification type, forwarding the
 * stored callback and context.
 */
package app.ringtone

import android.content.Context
import android.media.RingtoneManager
import java.io.File

class SetAsNotificationSoundAction(
    val callback: (Boolean) -> Unit, val helper: RingtoneSaver, val context: Context
) : (Boolean, File) -> kotlin.Unit {
    override fun invoke(granted: Boolean, audioFile: File) =
        setAsDefaultSound(context, audioFile, RingtoneManager.TYPE_NOTIFICATION, granted, callback)
}
