/*
 * Handles the outcome of an earlier check. If it passed, it opens the system screen where the user
 * can allow this package to modify system settings. When the user returns,
 * WriteSettingsResultCallback reports the outcome. If the earlier check failed, it reports false
 * without opening anything.
 */
package app.ringtone

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

class WriteSettingsRequestCallback(
    val callback: (Boolean) -> Unit, val host: ActivityResultHost, val activity: Activity
) : (Boolean) -> kotlin.Unit {
    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            val managePermission =
                Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).apply {
                    // The "package:" URI opens the settings page for this app in particular.
                    data = Uri.parse("package:${activity.baseContext.packageName}")
                }
            val launcher = host.getStartActivityLauncher()
            // The result callback is installed on the shared launcher before launching, so the
            // return from the settings screen reaches it.
            launcher.onResult = WriteSettingsResultCallback(activity, callback)
            launcher.launcher.launch(managePermission)
        } else {
            callback(false)
        }
    }
}
