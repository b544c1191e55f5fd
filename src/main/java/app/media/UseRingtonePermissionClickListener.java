package app.media;

import android.app.Activity;
import android.view.View;

import com.pribefen.peakyblinderringtones.UseRingtoneActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import util.AppUtils;

/**
 * Requests storage permissions before saving the sound. Every kind asks for the same two
 * permissions and differs only in the rationale text and the callback.
 */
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
                UseRingtoneActivity this$0 = (UseRingtoneActivity) this.activity;
                int DEFAULT_REQUEST_CODE = UseRingtoneActivity.DEFAULT_REQUEST_CODE;

                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Kind 0 continues through WriteSettingsPermissionCallback.
                List permissions6 = AppUtils.listOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                PermissionHelper permissionHelper = this$0.permissionHelper;
                Activity activity = this$0;
                WriteSettingsPermissionCallback writeSettingsCallback = new WriteSettingsPermissionCallback(this$0);
                permissionHelper.requestPermissions(activity, permissions6, "Storage permission is needed to save ringtone on your phone.", writeSettingsCallback);
                break;
            case 1:
                UseRingtoneActivity this$02 = (UseRingtoneActivity) this.activity;
                int DEFAULT_REQUEST_CODE2 = UseRingtoneActivity.DEFAULT_REQUEST_CODE;

                Intrinsics.checkNotNullParameter(this$02, "this$0");
                List permissions7 = AppUtils.listOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                PermissionHelper permissionHelper2 = this$02.permissionHelper;
                Activity activity2 = this$02;
                NotificationPermissionAction notificationCallback = new NotificationPermissionAction(this$02);
                // Kind 1 shows the notification-specific rationale text.
                permissionHelper2.requestPermissions(activity2, permissions7, "Storage permission is needed to save notification sound on your phone.", notificationCallback);
                break;
            default:
                UseRingtoneActivity this$03 = (UseRingtoneActivity) this.activity;
                int DEFAULT_REQUEST_CODE3 = UseRingtoneActivity.DEFAULT_REQUEST_CODE;

                Intrinsics.checkNotNullParameter(this$03, "this$0");
                // The default branch shows the same text as kind 0 but passes a
                // DownloadPermissionAction as the callback.
                List permissions8 = AppUtils.listOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                PermissionHelper permissionHelper3 = this$03.permissionHelper;
                Activity activity3 = this$03;
                DownloadPermissionAction ringtoneCallback = new DownloadPermissionAction(this$03);
                permissionHelper3.requestPermissions(activity3, permissions8, "Storage permission is needed to save ringtone on your phone.", ringtoneCallback);
        }
    }
}
