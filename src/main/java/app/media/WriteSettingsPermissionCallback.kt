/*
 * Acts on an earlier permission result. If it was granted, it asks for write-settings permission
 * and then saves the selected ringtone's sound resource as the default ringtone. The activity's
 * isPrepared flag is set before the save and cleared in its callback, so any invocation arriving
 * while a save is pending does nothing. Success shows a toast, reveals the ringtone success icon
 * and shows an interstitial ad; failure shows an error toast.
 */
package app.media

import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.pribefen.peakyblinderringtones.R
import com.pribefen.peakyblinderringtones.UseRingtoneActivity

class WriteSettingsPermissionCallback(private val activity: UseRingtoneActivity) : (Boolean) -> Unit {
    override operator fun invoke(isGranted: Boolean) {
        // A denied result does nothing at all: no toast and no change to the flag.
        if (isGranted) {
            activity.permissionHelper.requestWriteSettings(
                    activity,
                    "Permission to write settings is needed to change your phone's ringtone."
            ) { allowed ->
                if (!allowed) return@requestWriteSettings
                if (!activity.isPrepared) {
                    activity.isPrepared = true
                    activity.ringtoneSaver.setAsRingtone(
                            this@WriteSettingsPermissionCallback.activity,
                            this@WriteSettingsPermissionCallback.activity.selectedRingtone.sound_resource
                    ) { success ->
                        this@WriteSettingsPermissionCallback.activity.isPrepared = false
                        // The title is read when the save finishes, not when it started.
                        if (success) {
                            val text = "Default ringtone changed to \"${
                                this@WriteSettingsPermissionCallback.activity.selectedRingtone.title
                            }\""
                            Toast.makeText(this@WriteSettingsPermissionCallback.activity, text, Toast.LENGTH_LONG).show()
                            activity.findViewById<ImageView>(R.id.activity_use_sound_ringtone_success_icon).visibility = View.VISIBLE
                            UseRingtoneActivity.showInterstitialAd(this@WriteSettingsPermissionCallback.activity)
                        } else Toast.makeText(
                                this@WriteSettingsPermissionCallback.activity,
                                "Error: couldn't change the ringtone",
                                Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }
}
