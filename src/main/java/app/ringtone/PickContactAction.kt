/*
 * Starts the contact picker once permission has been granted, for an audio file that is already
 * prepared. It takes the context from the host, which is used either as an Activity or as a
 * Fragment. It installs a ContactPickResultHandler on the host's shared launcher and then launches
 * the picker. A denial skips the picker and reports false with an empty name.
 */
package app.ringtone

import android.app.Activity
import android.content.Intent
import android.provider.ContactsContract
import androidx.fragment.app.Fragment
import java.io.File

class PickContactAction(
    val callback: (Boolean, String) -> Unit, val helper: RingtoneSaver, val host: ActivityResultHost
) : (Boolean, File) -> kotlin.Unit {
    override fun invoke(granted: Boolean, audioFile: File) {
        if (granted) {
            // A host that is neither an Activity nor a Fragment fails here with a
            // ClassCastException.
            val context = if (host is Activity) host else (host as Fragment).requireContext()
            val intent = Intent(Intent.ACTION_PICK).apply {
                type = ContactsContract.Contacts.CONTENT_TYPE
            }
            val launcher = host.getStartActivityLauncher()
            // The handler must be set before launch, because the shared launcher delivers the
            // result to whatever onResult holds at that time.
            launcher.onResult = ContactPickResultHandler(callback, helper, context, audioFile)
            launcher.launcher.launch(intent)
        } else {
            callback(false, "")
        }
    }
}
