package com.belderix.mxapp.base.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A property's data type: its name ("bool", "int", "enum", ...) and specs, such as {"0": "off", "1": "on"} or
 * {"min", "max", "step", "unit"}. specs is parcelled with writeValue, so it must be a map, list or plain value.
 */
data class DataType(
    val type: String,
    val specs: Any?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeValue(specs)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DataType> {
        override fun createFromParcel(parcel: Parcel): DataType =
            DataType(parcel.readString()!!, parcel.readValue(DataType::class.java.classLoader))

        override fun newArray(size: Int): Array<DataType?> = arrayOfNulls(size)
    }
}
