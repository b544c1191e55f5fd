/*
 * Runs as a suspend function on a caller-supplied coroutine scope. Each pass stores the player's
 * position in the shared selected ringtone and writes "position / total" into the time label.
 */
package app.media

import android.widget.TextView
import com.pribefen.peakyblinderringtones.R
import com.pribefen.peakyblinderringtones.UseRingtoneActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import util.AppUtils

// Refreshes the "elapsed / total" time label every 100 ms while the selected ringtone is playing.
class PlaySoundProgressJob(private val activity: UseRingtoneActivity) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Both conditions are rechecked on every pass. Nulling mediaPlayer or moving the ringtone
        // out of PLAYING elsewhere ends the loop within about one delay.
        while (activity.mediaPlayer != null && activity.selectedRingtone.RINGTONE_STATE == RingtoneState.PLAYING) {
            // The player read and the view update run on the main thread. The delay between passes
            // stays in the caller's dispatcher.
            withContext(Dispatchers.Main) {
                activity.selectedRingtone.CURRENT_DURATION = activity.mediaPlayer!!.currentPosition
                val time_text = "${AppUtils.formatDuration(
                        activity.selectedRingtone.CURRENT_DURATION
                )} / ${AppUtils.formatDuration(
                        activity.selectedRingtone.duration_in_millis.toInt()
                )}"
                activity.findViewById<TextView>(R.id.fragment_use_sound_time_text).text = time_text
            }
            delay(100)
        }
    }
}
