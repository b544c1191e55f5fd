/*
 * Ignores the activity result code and reports only whether the app can now write system settings,
 * as given by Settings.System.canWrite.
 */
package app.ringtone

import android.app.Activity
import android.provider.Settings

class WriteSettingsResultCallback(val activity: Activity, val callback: (Boolean) -> Unit) :
    (androidx.activity.result.ActivityResult) -> kotlin.Unit {
    override fun invoke(result: androidx.activity.result.ActivityResult) {
        if (Settings.System.canWrite(activity)) {
            callback(true)
        } else {
            callback(false)
        }
    }
}
