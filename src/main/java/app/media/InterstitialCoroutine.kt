/*
 * Covers the main activity with a loading blocker, waits two seconds, then shows the interstitial
 * ad if one is loaded and hides the blocker. The view changes run on Dispatchers.Main, so callers
 * may suspend this from any dispatcher.
 */
package app.media

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.pribefen.peakyblinderringtones.MainActivity
import com.pribefen.peakyblinderringtones.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun InterstitialCoroutine(activity: MainActivity) {
    withContext(Dispatchers.Main) {
        activity.findViewById<ConstraintLayout>(R.id.main_activity_loading_ad_blocker).visibility =
            View.VISIBLE
    }
    delay(2000)
    withContext(Dispatchers.Main) {
        // With interstitialAd null no ad appears, but the blocker is still hidden.
        activity.interstitialAd?.show()
        activity.findViewById<ConstraintLayout>(R.id.main_activity_loading_ad_blocker).visibility =
            View.GONE
    }
}
