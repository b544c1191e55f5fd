/*
 * Handles three buttons on the ringtone detail screen, chosen by kind. Kind 0 toggles the preview.
 * It releases the player when the ringtone is not NORMAL. Otherwise it releases any old player,
 * marks the ringtone LOADING, swaps the play image for a spinner and creates a MediaPlayer whose
 * listeners finish the UI update. Kind 1 and all other kinds ask the activity's permission helper
 * for permissions, with a rationale and an action that sets a contact ringtone or an alarm tone.
 */
package app.media;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pribefen.peakyblinderringtones.R;
import com.pribefen.peakyblinderringtones.Ringtone;
import com.pribefen.peakyblinderringtones.UseRingtoneActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import util.AppUtils;

public final class UseRingtoneClickListener implements View.OnClickListener {

    // 0 = play/stop, 1 = contact ringtone, otherwise alarm tone
    public final int kind;

    public UseRingtoneClickListener(UseRingtoneActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final UseRingtoneActivity activity;

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                Ringtone ringtone = this.activity.getSelectedRingtone();
                // LOADING and PLAYING both differ from NORMAL, so a tap while loading or playing
                // takes the release branch instead of creating a second player.
                if (ringtone.getRINGTONE_STATE() != RingtoneState.NORMAL) {
                    this.activity.releasePlayer();
                } else {
                    int soundResource = ringtone.getSound_resource();
                    this.activity.releasePlayer();
                    ringtone.setRINGTONE_STATE(RingtoneState.LOADING);
                    ((ImageView) this.activity.findCachedView(R.id.fragment_use_sound_play_image)).setImageDrawable(null);
                    ((ProgressBar) this.activity.findCachedView(R.id.fragment_use_loading_progress_bar)).setVisibility(View.VISIBLE);
                    // MediaPlayer.create returns null on failure, so the checkNotNull call below
                    // would throw.
                    this.activity.mediaPlayer = MediaPlayer.create(this.activity, soundResource);
                    MediaPlayer mediaPlayer = this.activity.mediaPlayer;
                    Intrinsics.checkNotNull(mediaPlayer);
                    mediaPlayer.setLooping(false);
                    // The prepared listener later shows the stop image and sets PLAYING. The
                    // completion listener restores the play image and sets NORMAL again, so the
                    // ringtone state cycles NORMAL, LOADING, PLAYING, NORMAL.
                    mediaPlayer.setOnCompletionListener(new UseRingtoneCompletionListener(this.activity));
                    mediaPlayer.setOnPreparedListener(new UseRingtonePreparedListener(this.activity));
                }
                break;
            case 1:
                // The contact action also needs contact permissions to pick and update a contact.
                // ContactPermissionAction runs only through requestPermissions.
                List permissions4 = AppUtils.listOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS");
                this.activity.permissionHelper.requestPermissions(this.activity, permissions4, "Storage permission is needed to save contact ringtone on your phone and contact permission - to choose a contact.", new ContactPermissionAction(this.activity));
                break;
            default:
                // Alarm tones need only the two storage permissions, with no contact access.
                List permissions5 = AppUtils.listOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                this.activity.permissionHelper.requestPermissions(this.activity, permissions5, "Storage permission is needed to save alarm tone on your phone.", new AlarmPermissionAction(this.activity));
        }
    }
}
