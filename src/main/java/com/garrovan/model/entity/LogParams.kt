/*
 * Bundles six recommendation log strings and makes them Parcelable for passing through Android
 * Parcels; the Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.garrovan.model.entity

import android.os.Parcel
import android.os.Parcelable

data class LogParams(
        var reco_id: String,
        var click_id: String,
        var item_type: String,
        var reco_tm:String,
        var reco_type: String,
        var item_id:String
) : Parcelable {
    /**
     * !! throws if a field reads back null, since all properties are non-null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
    )

    /**
     * Reordering here without matching the constructor shifts values into the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reco_id)
        parcel.writeString(click_id)
        parcel.writeString(item_type)
        parcel.writeString(reco_tm)
        parcel.writeString(reco_type)
        parcel.writeString(item_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Parcel can find it as the class's static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<LogParams> {
        override fun createFromParcel(parcel: Parcel): LogParams {
            return LogParams(parcel)
        }

        override fun newArray(size: Int): Array<LogParams?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "LogParams(reco_id=$reco_id, click_id=$click_id, item_type=$item_type, reco_tm=$reco_tm, " +
                "reco_type=$reco_type, item_id=$item_id)"
    }
}
