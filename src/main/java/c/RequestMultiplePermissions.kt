/*
 * Turns an array of permission names into a permission-request Intent, and turns the returned name
 * and grant arrays back into a map from name to granted. getSynchronousResult answers without
 * launching anything when nothing is asked or every permission is already granted. Otherwise the
 * request goes out, and parseResult reads both extras from the result Intent.
 */
package c

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat

/** Requests several runtime permissions in one go. */
class RequestMultiplePermissions : ActivityResultContract<Array<String>, Map<String, Boolean>>() {

    override fun createIntent(context: ComponentActivity, input: Array<String>): Intent {
        return Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
            .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)
    }

    override fun getSynchronousResult(
        context: ComponentActivity,
        input: Array<String>
    ): SynchronousResult<Map<String, Boolean>>? {
        // With no names there is nothing to ask, so an empty map comes back and no request is
        // launched.
        if (input.isEmpty()) return SynchronousResult(emptyMap())

        val allGranted = input.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        // A single denied permission makes this null, so the request is then launched for the
        // whole array, granted ones included.
        return if (allGranted) SynchronousResult(input.associate { it to true }) else null
    }

    override fun parseResult(
        intent: Intent?,
        resultCode: Int
    ): Map<String, Boolean> {
        // A cancelled or empty result gives an empty map rather than reporting any permission as
        // denied.
        if (resultCode != Activity.RESULT_OK || intent == null) return emptyMap()

        val permissions: Array<String?>? =
            intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults: IntArray? =
            intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")

        if (grantResults == null || permissions == null) return emptyMap()

        // zip stops at the shorter list, so 3 results and 2 names give 2 entries; if a name occurs
        // twice, toMap keeps the later pair.
        return grantResults.map { it == PackageManager.PERMISSION_GRANTED }
            .zip(permissions.filterNotNull()) { g, p -> p to g }.toMap()
    }
}
