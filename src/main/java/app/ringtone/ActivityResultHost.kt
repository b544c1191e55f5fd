/*
 * Gives out two shared launchers. One starts an activity for a result, and the other requests
 * several permissions at once.
 */
package app.ringtone

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller

interface ActivityResultHost : ActivityResultCaller {
    fun getStartActivityLauncher(): ResultLauncherHolder<Intent, ActivityResult>
    fun getMultiplePermissionsLauncher(): ResultLauncherHolder<Array<String>, Map<String, Boolean>>
}
