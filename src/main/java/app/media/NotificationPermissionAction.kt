package app.media

import com.pribefen.peakyblinderringtones.UseRingtoneActivity

class NotificationPermissionAction(val activity: UseRingtoneActivity) : (Boolean) -> Unit {

    /**
     * A denial ends the flow. A grant asks for write-settings access, then hands off to
     * NotificationWriteSettingsAction.
     */
    override fun invoke(result: Boolean) {
        if (result) {
            activity.permissionHelper.requestWriteSettings(
                activity,
                "Permission to write settings is needed to change your phone's notification sound.",
                NotificationWriteSettingsAction(activity)
            )
        }
    }
}
