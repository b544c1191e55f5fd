/*
 * Describes one ringtone as a Parcelable record so it can be passed between Android components.
 * writeToParcel writes the seven fields and CREATOR.createFromParcel reads them back in the same
 * order and types. The state enum travels as its name string.
 */
package com.pribefen.peakyblinderringtones

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.media.RingtoneState

@Keep
data class Ringtone(
    var sound_resource: Int,
    var title: String,
    var duration_in_millis: Long,
    var VIEW_TYPE: Int = 0,
    var RINGTONE_STATE: RingtoneState = RingtoneState.NORMAL,
    var CURRENT_DURATION: Int = 0,
    var IMAGE_TYPE: Int = 1
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(sound_resource)
        dest.writeString(title)
        dest.writeLong(duration_in_millis)
        dest.writeInt(VIEW_TYPE)
        dest.writeString(RINGTONE_STATE.name)
        dest.writeInt(CURRENT_DURATION)
        dest.writeInt(IMAGE_TYPE)
    }

    companion object CREATOR : Parcelable.Creator<Ringtone>{
        override fun createFromParcel(source: Parcel): Ringtone {
            // Reads in exactly writeToParcel's order. The !! calls throw if the title or state
            // string is null, and valueOf throws IllegalArgumentException for an unknown state
            // name.
            return Ringtone(source.readInt(), source.readString()!!, source.readLong(), source.readInt(), RingtoneState.valueOf(source.readString()!!), source.readInt(), source.readInt())
        }

        override fun newArray(size: Int): Array<Ringtone?> {
            return arrayOfNulls(size)
        }
    }
}
