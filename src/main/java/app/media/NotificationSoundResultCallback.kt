/*
 * Reports the result of changing the default notification sound. Success shows a toast with the
 * selected ringtone's title, reveals the notification success icon and shows an interstitial ad;
 * failure only shows an error toast.
 */
package app.media

import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.pribefen.peakyblinderringtones.R
import com.pribefen.peakyblinderringtones.UseRingtoneActivity

class NotificationSoundResultCallback(private val activity: UseRingtoneActivity) : (Boolean) -> Unit {
    override operator fun invoke(success: Boolean) {
        // Cleared on both outcomes, so a later attempt guarded by isPrepared can start again.
        activity.isPrepared = false
        if (success) {
            val text = "Default notification sound changed to \"${
                activity.selectedRingtone.title
            }\""
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
            activity.findViewById<ImageView>(R.id.activity_use_sound_notification_success_icon).visibility = View.VISIBLE
            UseRingtoneActivity.showInterstitialAd(activity)
        }
        else Toast.makeText(activity, "Error: couldn't change the notification sound", Toast.LENGTH_LONG).show()
    }
}
