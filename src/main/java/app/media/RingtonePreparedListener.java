package app.media;

import android.media.MediaPlayer;

import com.pribefen.peakyblinderringtones.Ringtone;

import kotlin.jvm.internal.Intrinsics;

/**
 * Starts playback once the player is ready and marks the row PLAYING.
 */
public final class RingtonePreparedListener implements MediaPlayer.OnPreparedListener {

    public final RingtoneListFragment owner;

    public final int position;

    public RingtonePreparedListener(RingtoneListFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        int DEFAULT_FRAGMENT_TYPE = RingtoneListFragment.DEFAULT_FRAGMENT_TYPE;
        RingtoneListFragment this$0 = this.owner;
        int i = this.position;

        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Uses the fragment's current player field rather than mp. If that field was cleared
        // before preparation finished, checkNotNull throws.
        MediaPlayer mediaPlayer = this$0.mediaPlayer;
        Intrinsics.checkNotNull(mediaPlayer);
        // The state is set to PLAYING only after start() returns.
        mediaPlayer.start();
        ((Ringtone) this$0.ringtones.get(i)).setRINGTONE_STATE(RingtoneState.PLAYING);
    }
}
