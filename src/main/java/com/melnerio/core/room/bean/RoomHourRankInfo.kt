/*
 * Carries a room's uid, rank and diff value through an Android Parcel. The Parcel constructor
 * reads the fields in the same order that writeToParcel writes them, so any new field must go in
 * the same position in both.
 */
package com.melnerio.core.room.bean

import android.os.Parcel
import android.os.Parcelable

data class RoomHourRankInfo(var roomUid: Long? = null,
                            var rank: Long? = null,
                            var diffValue: Long? = null) : Parcelable {
    companion object CREATOR : Parcelable.Creator<RoomHourRankInfo> {
        override fun createFromParcel(parcel: Parcel): RoomHourRankInfo {
            return RoomHourRankInfo(parcel)
        }

        override fun newArray(size: Int): Array<RoomHourRankInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each safe cast gives null for a written null or a non-Long value, so every field stays
     * nullable.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(Long::class.java.classLoader) as? Long,
            parcel.readValue(Long::class.java.classLoader) as? Long,
            parcel.readValue(Long::class.java.classLoader) as? Long)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written with writeValue so that the readValue calls above can read it back
        parcel.writeValue(roomUid)
        parcel.writeValue(rank)
        parcel.writeValue(diffValue)
    }

    override fun describeContents(): Int {
        // Zero, since no field holds a file descriptor.
        return 0
    }
}
