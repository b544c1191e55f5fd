/*
 * Registers a launcher once, when it is constructed, and sends every result to a replaceable
 * onResult. A null onResult drops the result. Each request sets onResult first and then launches.
 */
package app.ringtone

import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract

class ResultLauncherHolder<Input, Result>(
    caller: ActivityResultCaller,
    contract: ActivityResultContract<Input, Result>
) {
    var onResult: ((Result) -> Unit)? = null

    val launcher: ActivityResultLauncher<Input> =
        caller.registerForActivityResult(contract) { result -> onResult?.invoke(result) }
}
