package app.media;

import android.app.Activity;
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

/**
 * Handles play/stop and the permission-gated "use as" actions on the ringtone screen.
 */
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
                UseRingtoneActivity this$0 = (UseRingtoneActivity) this.activity;
                int DEFAULT_REQUEST_CODE = UseRingtoneActivity.DEFAULT_REQUEST_CODE;

                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Ringtone ringtone = this$0.selectedRingtone;
                // selectedRingtone must be set before any click. Otherwise this throws instead of
                // acting.
                if (ringtone == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("selectedRingtone");
                    throw null;
                }
                // Both LOADING and PLAYING count as active, so clicking during loading stops as
                // well.
                if (ringtone.getRINGTONE_STATE() != RingtoneState.NORMAL) {
                    this$0.releasePlayer();
                } else {
                    Ringtone currentRingtone = this$0.selectedRingtone;
                    if (currentRingtone == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("selectedRingtone");
                        throw null;
                    }
                    // The resource id is read before releasePlayer() so that the new player is
                    // built for the same ringtone.
                    int releaseIntId = currentRingtone.getSound_resource();
                    this$0.releasePlayer();
                    Ringtone loadingRingtone = this$0.selectedRingtone;
                    if (loadingRingtone == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("selectedRingtone");
                        throw null;
                    }
                    // Shows the loading state: the play icon is cleared and the progress bar shown
                    // until the prepared listener swaps them back.
                    loadingRingtone.setRINGTONE_STATE(RingtoneState.LOADING);
                    ((ImageView) this$0.findCachedView(R.id.fragment_use_sound_play_image)).setImageDrawable(null);
                    ((ProgressBar) this$0.findCachedView(R.id.fragment_use_loading_progress_bar)).setVisibility(View.VISIBLE);
                    // MediaPlayer.create returns null on failure, so the checkNotNull calls below
                    // would throw.
                    this$0.mediaPlayer = MediaPlayer.create(this$0, releaseIntId);
                    MediaPlayer mediaPlayer = this$0.mediaPlayer;
                    Intrinsics.checkNotNull(mediaPlayer);
                    mediaPlayer.setLooping(false);
                    MediaPlayer mediaPlayer2 = this$0.mediaPlayer;
                    Intrinsics.checkNotNull(mediaPlayer2);
                    // Both listeners read the activity's mediaPlayer field, so that field must
                    // still hold this player when they fire.
                    mediaPlayer2.setOnCompletionListener(new UseRingtoneCompletionListener(this$0));
                    MediaPlayer mediaPlayer3 = this$0.mediaPlayer;
                    Intrinsics.checkNotNull(mediaPlayer3);
                    mediaPlayer3.setOnPreparedListener(new UseRingtonePreparedListener(this$0));
                }
                break;
            case 1:
                UseRingtoneActivity this$02 = (UseRingtoneActivity) this.activity;
                int DEFAULT_REQUEST_CODE2 = UseRingtoneActivity.DEFAULT_REQUEST_CODE;

                Intrinsics.checkNotNullParameter(this$02, "this$0");
                // The contact action also needs contact permissions to pick and update a contact.
                // ContactPermissionAction runs only through requestPermissions.
                List permissions4 = AppUtils.listOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS");
                PermissionHelper permissionHelper = this$02.permissionHelper;
                Activity activity = this$02;
                ContactPermissionAction ringtoneCallback = new ContactPermissionAction(this$02);
                permissionHelper.requestPermissions(activity, permissions4, "Storage permission is needed to save contact ringtone on your phone and contact permission - to choose a contact.", ringtoneCallback);
                break;
            default:
                UseRingtoneActivity this$03 = (UseRingtoneActivity) this.activity;
                int DEFAULT_REQUEST_CODE3 = UseRingtoneActivity.DEFAULT_REQUEST_CODE;

                Intrinsics.checkNotNullParameter(this$03, "this$0");
                // The alarm action needs only storage permissions.
                List permissions5 = AppUtils.listOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                PermissionHelper permissionHelper2 = this$03.permissionHelper;
                Activity activity2 = this$03;
                AlarmPermissionAction alarmCallback = new AlarmPermissionAction(this$03);
                permissionHelper2.requestPermissions(activity2, permissions5, "Storage permission is needed to save alarm tone on your phone.", alarmCallback);
        }
    }
}
