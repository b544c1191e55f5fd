/*
 * Starts playback once the fragment's media player has prepared, then marks the ringtone at the
 * stored list position as PLAYING. The player is read from the fragment when the callback runs,
 * and checkNotNull throws if the player has been cleared since.
 */
package app.media;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;

public final class RingtonePreparedListener implements MediaPlayer.OnPreparedListener {

    public final RingtoneListFragment owner;

    public final int position;

    public RingtonePreparedListener(RingtoneListFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        MediaPlayer mediaPlayer = this.owner.mediaPlayer;
        Intrinsics.checkNotNull(mediaPlayer);
        mediaPlayer.start();
        this.owner.ringtones.get(this.position).setRINGTONE_STATE(RingtoneState.PLAYING);
    }
}
