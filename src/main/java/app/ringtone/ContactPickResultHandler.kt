/*
 * Handles the result of the contact picker and gives the chosen contact the audio file as its
 * ringtone. On RESULT_OK it reads the contact's display name from the picked URI and saves the
 * file to MediaStore as a ringtone. It then writes that MediaStore URI into the contact's
 * CUSTOM_RINGTONE column. The callback gets true with the name only when exactly one contact row
 * changed. Every other path reports false with an empty name.
 */
package app.ringtone

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import java.io.File

class ContactPickResultHandler(
    val callback: (Boolean, String) -> Unit, val helper: RingtoneSaver, val context: Context, val file: File
) : (androidx.activity.result.ActivityResult) -> kotlin.Unit {
    override fun invoke(result: androidx.activity.result.ActivityResult) {
        val action = result.resultCode
        if (action == Activity.RESULT_OK) {
            val uri = result.data?.data
            val uriString = "$uri"
            val segments = uriString.split("/")
            // The contact id is the last path segment of the picked URI. For example,
            // ".../contacts/42" gives "42", which is rebuilt as Contacts.CONTENT_URI/42 for the
            // update.
            val contactId = segments.last()
            val uriDirPath = "${ContactsContract.Contacts.CONTENT_URI}/$contactId"
            val newUri = Uri.parse(uriDirPath)
            val projection = arrayOf(
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.CUSTOM_RINGTONE
            )
            val cursor = if (uri != null) {
                context.contentResolver.query(uri, projection, null, null, null)
            } else {
                null
            }
            cursor?.moveToFirst()
            var name: String? = ""
            if (cursor != null) {
                name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME))
            }
            // A missing name and a missing cursor both become "", so the callback never receives
            // null.
            if (name == null) name = ""
            cursor?.close()
            // saveToMediaStore treats 50 like TYPE_RINGTONE: the file goes to the Ringtones folder
            // with is_ringtone set.
            val uriOfFile = RingtoneSaver.saveToMediaStore(context, file, 50)
            val values = ContentValues().apply {
                put(ContactsContract.Contacts.CUSTOM_RINGTONE, "$uriOfFile")
            }
            // A failed save updates no contact.
            val rows = if (uriOfFile != null) context.contentResolver.update(newUri, values, null, null) else 0
            // Zero rows means the contact was not found or not changed, so this counts as failure.
            if (rows == 1) {
                callback(true, name)
            } else {
                callback(false, "")
            }

        } else {
            callback(false, "")
        }
    }

}
