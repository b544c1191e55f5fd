/*
 * Reacts to the contact permission result: when it is granted and no change is pending,
 * ringtoneSaver puts the selected sound on a contact and reports back with a success flag and the
 * contact's name. The outcome is shown with a toast, and a success also reveals the check icon and
 * starts an interstitial ad.
 */
package app.media

import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.pribefen.peakyblinderringtones.R
import com.pribefen.peakyblinderringtones.UseRingtoneActivity

/**
 * Handles the permission result for setting a contact's ringtone; a denial does nothing.
 */
class ContactPermissionAction(val activity: UseRingtoneActivity) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            // Skips the request while another change is pending; isPrepared is reset in the result
            // callback whether or not it succeeded.
            if (!activity.isPrepared) {
                activity.isPrepared = true
                activity.ringtoneSaver.setAsContactRingtone(
                        activity,
                        activity.selectedRingtone.sound_resource
                ) { success, contactName ->
                    activity.isPrepared = false
                    // A failure shows only the error toast, with no icon and no ad.
                    if (success) {
                        // The title is read when the callback runs, so the text names whatever
                        // selectedRingtone holds at the moment the save finishes.
                        val text = "Contact ringtone for $contactName changed to \"${
                            activity.selectedRingtone.title
                        }\""
                        Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
                        activity.findViewById<ImageView>(R.id.activity_use_sound_contact_ringtone_success_icon).visibility = View.VISIBLE
                        UseRingtoneActivity.showInterstitialAd(activity)
                    }
                    else
                        Toast.makeText(activity, "Error: couldn't change the contact ringtone", Toast.LENGTH_LONG).show()
                }
            }
        }
    } }
