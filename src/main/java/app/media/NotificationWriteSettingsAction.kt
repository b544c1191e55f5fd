/*
 * Works like the alarm case but for notifications: on a true result it marks the activity busy and
 * has ringtoneSaver make the selected sound the notification sound, reporting through
 * NotificationSoundResultCallback.
 */
package app.media

import com.pribefen.peakyblinderringtones.UseRingtoneActivity

class NotificationWriteSettingsAction(private val activity: UseRingtoneActivity) : ((Boolean) -> Unit) {

    override fun invoke(result: Boolean) {
        // Runs only on a granted result, and only once until isPrepared is cleared again.
        if (result && !activity.isPrepared) {
            activity.isPrepared = true

            activity.ringtoneSaver.setAsNotificationSound(
                activity,
                activity.selectedRingtone.sound_resource,
                NotificationSoundResultCallback(activity)
            )
        }
    }
}
