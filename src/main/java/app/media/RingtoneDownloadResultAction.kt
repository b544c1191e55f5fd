/*
 * Reports the outcome of downloading the selected ringtone. It clears activity.isPrepared first,
 * whatever the result. On success it toasts the ringtone's title, reveals the download success
 * icon and shows an interstitial ad. On failure it shows only an error toast.
 */
package app.media

import android.view.View
import android.widget.ImageView
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG
import com.pribefen.peakyblinderringtones.R
import com.pribefen.peakyblinderringtones.UseRingtoneActivity

class RingtoneDownloadResultAction(val activity: UseRingtoneActivity) :
    ((Boolean) -> Unit) {

    override fun invoke(result: Boolean) {
        activity.isPrepared = false

        if (result) {
            Toast.makeText(
                activity,
                "\"${activity.selectedRingtone.title}\" ringtone downloaded to your phone",
                LENGTH_LONG
            ).show()

            activity.findViewById<ImageView>(R.id.activity_use_sound_download_success_icon).visibility =
                View.VISIBLE

            UseRingtoneActivity.showInterstitialAd(activity)
        } else {
            Toast.makeText(activity, "Error: couldn't download the ringtone", LENGTH_LONG).show()
        }
    }
}
