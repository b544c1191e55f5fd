/*
 * Resets the ringtone detail screen when preview playback ends. It shows the selected ringtone's
 * full duration as text, restores the play image, sets the ringtone back to NORMAL and hides the
 * loading spinner. This undoes the stop image, PLAYING state and spinner set up by the click and
 * prepared listeners, so the next play tap starts a fresh player.
 */
package app.media;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pribefen.peakyblinderringtones.R;
import com.pribefen.peakyblinderringtones.Ringtone;
import com.pribefen.peakyblinderringtones.UseRingtoneActivity;

import util.AppUtils;

public final class UseRingtoneCompletionListener implements MediaPlayer.OnCompletionListener {

    public final UseRingtoneActivity activity;

    public UseRingtoneCompletionListener(UseRingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        TextView textView = (TextView) this.activity.findCachedView(R.id.fragment_use_sound_time_text);
        Ringtone ringtone = this.activity.getSelectedRingtone();
        long millis = ringtone.getDuration_in_millis();
        // The long duration is cast to int before formatting, so any length beyond
        // Integer.MAX_VALUE milliseconds (about 24.8 days) would wrap to a negative number.
        textView.setText(AppUtils.formatDuration((int) millis));
        ((ImageView) this.activity.findCachedView(R.id.fragment_use_sound_play_image)).setImageResource(R.drawable.ic_play_button);
        ringtone.setRINGTONE_STATE(RingtoneState.NORMAL);
        ((ProgressBar) this.activity.findCachedView(R.id.fragment_use_loading_progress_bar)).setVisibility(View.INVISIBLE);
    }
}
