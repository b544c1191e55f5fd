package app.media

import com.pribefen.peakyblinderringtones.UseRingtoneActivity

class NotificationPermissionAction(val activity: UseRingtoneActivity) : (Boolean) -> Unit {

    /**
     * A denial ends the flow. A grant asks for write-settings access, then hands off to
     * SetRingtoneAction.
     */
    override fun invoke(result: Boolean) {
        if (result) {
            activity.sdkHelper.requestWriteSettings(
                activity,
                "Permission to write settings is needed to change your phone's notification sound.",
                SetRingtoneAction(activity)
            )
        }
    }
}
