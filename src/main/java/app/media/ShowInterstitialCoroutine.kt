/*
 * Covers the activity with a loading overlay, waits two seconds, then shows the activity's
 * interstitial ad if one is set, and removes the overlay whether or not an ad was shown.
 */
package app.media

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.pribefen.peakyblinderringtones.R
import com.pribefen.peakyblinderringtones.UseRingtoneActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun showInterstitial(activity: UseRingtoneActivity) {
    withContext(Dispatchers.Main) {
        activity.findViewById<ConstraintLayout>(R.id.activity_use_sound_loading_ad_blocker).visibility = View.VISIBLE
    }

    // Suspends rather than blocks, so the main thread stays free while the overlay is showing.
    delay(2000L)

    withContext(Dispatchers.Main) {
        if (activity.interstitialAd != null) {
            activity.interstitialAd?.show()
        }
            activity.findViewById<ConstraintLayout>(R.id.activity_use_sound_loading_ad_blocker).visibility = View.GONE
    }
}
