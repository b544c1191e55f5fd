/*
 * On a granted result with no change pending, hands the selected sound to
 * ringtoneSaver.saveAsMusic, and a RingtoneDownloadResultAction bound to the activity receives the
 * outcome; a denial does nothing.
 */
package app.media

import com.pribefen.peakyblinderringtones.UseRingtoneActivity

class DownloadPermissionAction(private val activity: UseRingtoneActivity) : ((Boolean) -> Unit) {
    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            // Prepare the selected sound only once
            if (!activity.isPrepared) {
                // The flag is set before loading starts, so a repeated callback cannot start a
                // second load.
                activity.isPrepared = true

                val sound = activity.selectedRingtone.sound_resource

                val result = RingtoneDownloadResultAction(activity)
                activity.ringtoneSaver.saveAsMusic(activity, sound, result)
            }
        }
    }
}
