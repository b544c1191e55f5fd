package app.media

import com.pribefen.peakyblinderringtones.UseRingtoneActivity

class AlarmPermissionAction(val activity: UseRingtoneActivity) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        // A denial ends the flow. A grant asks for write-settings, then AlarmWriteSettingsAction
        // sets the alarm.
        if (result) {
            activity.permissionHelper.requestWriteSettings(
                activity,
                "Permission to write settings is needed to change your phone's alarm tone.",
                AlarmWriteSettingsAction(activity)
            )
        }
    }
}
