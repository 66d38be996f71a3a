/*
 * Parcels one device entry of a group, with every field nullable. Strings go through writeString,
 * which carries null itself, while each nullable Int or Boolean is written as a presence flag
 * followed, if present, by its value. createFromParcel reads the fields back in the same fixed
 * order.
 */
package com.belderix.mxapp.base.bean

import android.os.Parcel
import android.os.Parcelable

data class GroupNode(
    val device_id: Int?,
    val iotid: String?,
    val uuid: String?,
    val nick_name: String?,
    val product_key: String?,
    val product_name: String?,
    val product_image: String?,
    val room_id: Int?,
    val room_name: String?,
    val valid: Boolean?,
    var status: Int?,
    val ruleid:Int? = null,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // Example: device_id 5 writes 1 then 5, while null writes a lone 0, so the reader must
            // test the flag before deciding whether a second int follows.
            device_id?.let { writeInt(1);writeInt(it) } ?: writeInt(0)
            writeString(iotid)
            writeString(uuid)
            writeString(nick_name)
            writeString(product_key)
            writeString(product_name)
            writeString(product_image)
            room_id?.let { writeInt(1);writeInt(it) } ?: writeInt(0)
            writeString(room_name)
            // A present Boolean takes two ints: valid false writes 1 then 0, and the reader turns
            // that 0 back into false.
            valid?.let { writeInt(1);writeInt(if (it) 1 else 0) } ?: writeInt(0)
            status?.let { writeInt(1);writeInt(it) } ?: writeInt(0)
            ruleid?.let { writeInt(1);writeInt(it) } ?: writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<GroupNode> {
        override fun createFromParcel(parcel: Parcel): GroupNode {
            // Kotlin evaluates these arguments left to right, so the reads happen in declared
            // order and match writeToParcel field by field.
            return GroupNode(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
            )
        }

        override fun newArray(size: Int): Array<GroupNode?> {
            return arrayOfNulls(size)
        }
    }
}
