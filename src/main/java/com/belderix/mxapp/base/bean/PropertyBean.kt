/*
 * Describes one device property with an optional value, compare type and data type, plus
 * scene-capability flags and some UI state, and carries it as a Parcelable. The parcel holds the
 * constructor fields in order, then a presence int before dataType, then the five capability
 * fields, and the Parcel constructor reads them back in the same sequence.
 */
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
     * value goes through readValue, so it must be a type that Parcel can write. dataType is read
     * only when the int before it is non-zero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readValue(PropertyBean::class.java.classLoader),
        parcel.readString(),
        if (parcel.readInt() == 0) null else DataType.CREATOR.createFromParcel(parcel)
    ) {
        duration = parcel.readValue(null) as Int?
        local_auto_condtion = parcel.readValue(null) as Boolean?
        local_auto_action = parcel.readValue(null) as Boolean?
        gateway_auto_condtion = parcel.readValue(null) as Boolean?
        gateway_auto_action = parcel.readValue(null) as Boolean?
    }

    /**
     * These three are declared in the body, so they are left out of equals, hashCode, copy and
     * toString and are never parcelled. A bean rebuilt from a parcel gets false, null and -1.
     */
    var isChecked: Boolean = false
    var iotId: String? = null
    var roomId: Int = -1

    /**
     * From the scene abilities, parcelled after dataType: how long a gateway automation's trigger state must last
     * (ms; null or 0 for the cloud's default), and whether the property can be a local or a gateway automation's
     * condition or action.
     */
    var duration: Int? = null
    var local_auto_condtion: Boolean? = null
    var local_auto_action: Boolean? = null
    var gateway_auto_condtion: Boolean? = null
    var gateway_auto_action: Boolean? = null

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
        // writeValue records null distinctly, so a null duration or flag comes back as null rather
        // than 0 or false.
        listOf(duration, local_auto_condtion, local_auto_action, gateway_auto_condtion, gateway_auto_action)
            .forEach { parcel.writeValue(it) }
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
