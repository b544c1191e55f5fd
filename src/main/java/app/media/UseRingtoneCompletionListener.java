package app.media;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pribefen.peakyblinderringtones.R;
import com.pribefen.peakyblinderringtones.Ringtone;
import com.pribefen.peakyblinderringtones.UseRingtoneActivity;

import kotlin.jvm.internal.Intrinsics;

import util.AppUtils;

/**
 * Restores the idle UI after playback ends: full duration text, play icon, NORMAL state and hidden
 * progress bar.
 */
public final class UseRingtoneCompletionListener implements MediaPlayer.OnCompletionListener {

    public final UseRingtoneActivity activity;

    public UseRingtoneCompletionListener(UseRingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        int DEFAULT_REQUEST_CODE = UseRingtoneActivity.DEFAULT_REQUEST_CODE;
        UseRingtoneActivity this$0 = this.activity;

        Intrinsics.checkNotNullParameter(this$0, "this$0");
        TextView textView = (TextView) this$0.findCachedView(R.id.fragment_use_sound_time_text);
        Ringtone ringtone = this$0.selectedRingtone;
        // This throws if selectedRingtone was never set.
        if (ringtone == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedRingtone");
            throw null;
        }
        long millis = ringtone.getDuration_in_millis();
        // The long duration is cast to int, so values beyond Integer.MAX_VALUE milliseconds wrap
        // around.
        textView.setText(AppUtils.formatDuration((int) millis));
        ((ImageView) this$0.findCachedView(R.id.fragment_use_sound_play_image)).setImageResource(R.drawable.ic_play_button);
        Ringtone finishedRingtone = this$0.selectedRingtone;
        if (finishedRingtone == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedRingtone");
            throw null;
        }
        // Resetting to NORMAL makes the next click start playback instead of stopping it.
        finishedRingtone.setRINGTONE_STATE(RingtoneState.NORMAL);
        ((ProgressBar) this$0.findCachedView(R.id.fragment_use_loading_progress_bar)).setVisibility(View.INVISIBLE);
    }
}
