/*
 * Chains a second step after a first check. If the check passed, it requests the given permissions
 * through the host's shared launcher and reports whether all of them were granted. Otherwise it
 * reports false without asking.
 */
package app.ringtone

class RequestPermissionsAction(
    val host: ActivityResultHost,
    val permissions: List<String>,
    val callback: (Boolean) -> Unit
) : (Boolean) -> kotlin.Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            val launcher = host.getMultiplePermissionsLauncher()
            launcher.onResult = AllPermissionsGrantedHandler(callback)
            launcher.launcher.launch(permissions.toTypedArray())
        } else {
            callback(false)
        }
    }

}
