/*
 * Reports the outcome of setting the selected ringtone as the default alarm tone. On success it
 * toasts the ringtone's title, reveals the alarm success icon and calls
 * UseRingtoneActivity.showInterstitialAd; on failure it shows only an error toast and leaves the
 * icon as it was.
 */
package app.media

import android.view.View
import android.widget.ImageView
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG
import com.pribefen.peakyblinderringtones.R
import com.pribefen.peakyblinderringtones.UseRingtoneActivity

class AlarmToneResultAction(val activity: UseRingtoneActivity) : ((Boolean) -> Unit) {

    override fun invoke(result: Boolean) {
        // Cleared first, whatever the outcome, so AlarmWriteSettingsAction can start another
        // setAsAlarm call.
        activity.isPrepared = false

        if (result) {
            Toast.makeText(
                activity,
                "Default alarm tone changed to \"${activity.selectedRingtone.title}\"",
                LENGTH_LONG
            ).show()
            activity.findViewById<ImageView>(R.id.activity_use_sound_alarm_success_icon).visibility =
                View.VISIBLE
            // The ad is only shown after a success, never after an error.
            UseRingtoneActivity.showInterstitialAd(activity)
        } else {
            Toast.makeText(activity, "Error: couldn't change the alarm tone", LENGTH_LONG).show()
        }
    }
}
