package app.media

import com.pribefen.peakyblinderringtones.UseRingtoneActivity

class InterstitialLoadListener(private val activity: UseRingtoneActivity) : ((Any?) -> Unit) {
    override fun invoke(isLoaded: Any?) {
        // A null or non-Boolean value makes this cast throw.
        if (isLoaded as Boolean) {
            // Prepare the selected sound only once
            if (!activity.isPrepared) {
                // The flag is set before loading starts, so a repeated callback cannot start a
                // second load.
                activity.isPrepared = true

                val sound = activity.selectedRingtone.sound_resource

                val result = RingtoneDownloadResultAction(activity)
                activity.adHelper.saveAsMusic(activity, sound, result)
            }
        }
    }
}
