package com.belderix.mxapp.base.bean

import android.os.Parcel
import android.os.Parcelable

data class PropertyBean(
    val identifier: String,
    var name: String? = null,
    var value: Any? = null,
    var compare_type: String? = null,
    var dataType: DataType? = null
) : Parcelable {

    /**
     * The dataType read is preceded by a 0/1 presence flag written in writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readValue(PropertyBean::class.java.classLoader),
        parcel.readString(),
        if (parcel.readInt() == 0) null else DataType.CREATOR.createFromParcel(parcel)
    ) {
    }

    /**
     * Declared outside the primary constructor, so these are never parcelled and take no part in
     * equals, hashCode or copy.
     */
    var isChecked: Boolean = false
    var iotId: String? = null
    var roomId: Int = -1

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(identifier)
        parcel.writeString(name)
        parcel.writeValue(value)
        parcel.writeString(compare_type)
        if (dataType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            dataType!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PropertyBean> {
        override fun createFromParcel(parcel: Parcel): PropertyBean {
            return PropertyBean(parcel)
        }

        override fun newArray(size: Int): Array<PropertyBean?> {
            return arrayOfNulls(size)
        }
    }


}
