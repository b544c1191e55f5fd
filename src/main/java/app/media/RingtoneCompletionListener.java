package app.media;

import android.media.MediaPlayer;

/**
 * Resets the row's ringtone to NORMAL when its playback ends.
 */
public final class RingtoneCompletionListener implements MediaPlayer.OnCompletionListener {

    public final RingtoneListFragment owner;

    public final int position;

    public RingtoneCompletionListener(RingtoneListFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The position is fixed when the listener is built. If the list has changed since, the lookup
        // either marks another item or throws.
        this.owner.ringtones.get(this.position).setRINGTONE_STATE(RingtoneState.NORMAL);
    }
}
