package app.media;

import android.media.MediaPlayer;

import com.pribefen.peakyblinderringtones.Ringtone;

import kotlin.jvm.internal.Intrinsics;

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
        int DEFAULT_FRAGMENT_TYPE = RingtoneListFragment.DEFAULT_FRAGMENT_TYPE;
        RingtoneListFragment this$0 = this.owner;
        int i = this.position;

        // The position is fixed when the listener is built. If the list has changed since, get(i)
        // either marks another item or throws.
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ((Ringtone) this$0.ringtones.get(i)).setRINGTONE_STATE(RingtoneState.NORMAL);
    }
}
