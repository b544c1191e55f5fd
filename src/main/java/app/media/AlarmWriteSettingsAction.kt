/*
 * On a true result with no change pending, marks the activity busy through isPrepared and has its
 * ringtoneSaver set the selected sound as the alarm, with AlarmToneResultAction receiving the
 * outcome.
 */
package app.media

import com.pribefen.peakyblinderringtones.UseRingtoneActivity

class AlarmWriteSettingsAction(val activity: UseRingtoneActivity) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        // isPrepared blocks a second setAsAlarm until AlarmToneResultAction clears it on either
        // outcome.
        if (result && !activity.isPrepared) {
            activity.isPrepared = true

            activity.ringtoneSaver.setAsAlarm(
                activity,
                activity.selectedRingtone.sound_resource,
                AlarmToneResultAction(activity)
            )
        }
    }
}
