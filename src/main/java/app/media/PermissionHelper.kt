/*
 * Decides for each request whether the user must be asked. Permissions that are already granted,
 * or an existing write-settings grant, call back true at once. Otherwise a dialog shows the
 * rationale, and its button result goes to RequestPermissionsAction or
 * WriteSettingsRequestCallback, which carry the original callback. Both casts to
 * ActivityResultHost throw ClassCastException for any other activity.
 */
package app.media

import android.app.Activity
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.ringtone.ActivityResultHost
import app.ringtone.RequestPermissionsAction
import app.ringtone.WriteSettingsRequestCallback

/**
 * Asks for runtime permissions and for the write-settings grant, each after a rationale dialog;
 * what is granted already is reported at once. The activity must be an ActivityResultHost.
 */
class PermissionHelper {
    fun requestPermissions(
        activity: Activity, permissions: List<String>, rationale: String, callback: (Boolean) -> Unit
    ) {
        // all() over an empty list is true, so a request for no permissions reports true without
        // showing a dialog.
        if (permissions.all {
                ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
            }) {
            callback(true)
        } else {
            showRationale(
                activity, rationale,
                RequestPermissionsAction(activity as ActivityResultHost, permissions, callback)
            )
        }
    }

    fun requestWriteSettings(activity: Activity, rationale: String, callback: (Boolean) -> Unit) {
        if (Settings.System.canWrite(activity)) {
            callback(true)
        } else {
            showRationale(
                activity, rationale,
                WriteSettingsRequestCallback(callback, activity as ActivityResultHost, activity)
            )
        }
    }

    /** OK goes on with true, cancel with false. */
    private fun showRationale(activity: Activity, rationale: String, next: (Boolean) -> Unit) {
        // AlertDialog is cancelable by default, and dismissing it with back or an outside tap
        // calls neither button listener, so next does not run in that case.
        AlertDialog.Builder(activity)
            .setMessage(rationale)
            .setPositiveButton(android.R.string.ok) { _, _ -> next(true) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> next(false) }
            .show()
    }
}
