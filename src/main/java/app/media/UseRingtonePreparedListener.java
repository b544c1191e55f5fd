/*
 * Runs when the detail screen's media player has prepared. It starts playback, shows the stop
 * image, marks the selected ringtone PLAYING, hides the loading spinner and launches a
 * PlaySoundProgressJob in the activity's lifecycle scope. The player is read from the activity
 * when the callback fires, and checkNotNull throws if it has been cleared.
 */
package app.media;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pribefen.peakyblinderringtones.R;
import com.pribefen.peakyblinderringtones.Ringtone;
import com.pribefen.peakyblinderringtones.UseRingtoneActivity;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import util.AppUtils;

public final class UseRingtonePreparedListener implements MediaPlayer.OnPreparedListener {

    public final UseRingtoneActivity activity;

    public UseRingtonePreparedListener(UseRingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        MediaPlayer mediaPlayer = this.activity.mediaPlayer;
        Intrinsics.checkNotNull(mediaPlayer);
        mediaPlayer.start();
        ((ImageView) this.activity.findCachedView(R.id.fragment_use_sound_play_image)).setImageResource(R.drawable.ic_stop_button);
        Ringtone ringtone = this.activity.getSelectedRingtone();
        // Moving from LOADING to PLAYING keeps the state away from NORMAL, so the next tap on the
        // play button still takes the release path.
        ringtone.setRINGTONE_STATE(RingtoneState.PLAYING);
        ((ProgressBar) this.activity.findCachedView(R.id.fragment_use_loading_progress_bar)).setVisibility(View.INVISIBLE);
        CoroutineScope scope = AppUtils.getLifecycleScope(this.activity);
        // The progress job is launched only after start(), so it begins with playback already
        // running.
        Function2 function2 = new PlaySoundProgressJob(this.activity);
        AppUtils.launch(scope, function2);
    }
}
