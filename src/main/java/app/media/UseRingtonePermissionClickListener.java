/*
 * Handles the remaining save buttons on the ringtone detail screen according to kind. Each branch
 * asks the activity's permission helper for read and write external storage, with a rationale
 * message and a callback that does the actual save. Kind 0 passes WriteSettingsPermissionCallback,
 * kind 1 passes NotificationPermissionAction, and any other kind passes DownloadPermissionAction.
 * All three branches request the same two permissions, so they differ only in message text and
 * callback.
 */
package app.media;

import android.view.View;

import com.pribefen.peakyblinderringtones.UseRingtoneActivity;

import java.util.List;

import util.AppUtils;

public final class UseRingtonePermissionClickListener implements View.OnClickListener {

    // 0 = ringtone, 1 = notification sound, otherwise download
    public final int kind;

    public UseRingtonePermissionClickListener(UseRingtoneActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final UseRingtoneActivity activity;

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                List permissions6 = AppUtils.listOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                // The save runs only through the callback handed to requestPermissions, never
                // directly from this click.
                this.activity.permissionHelper.requestPermissions(this.activity, permissions6, "Storage permission is needed to save ringtone on your phone.", new WriteSettingsPermissionCallback(this.activity));
                break;
            case 1:
                List permissions7 = AppUtils.listOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                this.activity.permissionHelper.requestPermissions(this.activity, permissions7, "Storage permission is needed to save notification sound on your phone.", new NotificationPermissionAction(this.activity));
                break;
            default:
                // The default branch shows the same text as kind 0 but passes a
                // DownloadPermissionAction as the callback.
                List permissions8 = AppUtils.listOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                this.activity.permissionHelper.requestPermissions(this.activity, permissions8, "Storage permission is needed to save ringtone on your phone.", new DownloadPermissionAction(this.activity));
        }
    }
}
