package app.media

import com.pribefen.peakyblinderringtones.UseRingtoneActivity

class DownloadPermissionAction(private val activity: UseRingtoneActivity) : ((Boolean) -> Unit) {
    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            // Save the selected sound only once
            if (!activity.isSaving) {
                // The flag is set before saving starts, so a repeated callback cannot start a
                // second save.
                activity.isSaving = true

                val sound = activity.selectedRingtone.sound_resource

                val result = RingtoneDownloadResultAction(activity)
                activity.ringtoneSaver.saveAsMusic(activity, sound, result)
            }
        }
    }
}
