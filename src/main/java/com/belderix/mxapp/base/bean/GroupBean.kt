/*
 * Carries a device group, its room and its member nodes across Android parcels. writeToParcel
 * writes the scalar fields, then a device count, then each GroupNode's fields inline, and CREATOR
 * reads them back in the same order, so the two methods must change together.
 */
package com.belderix.mxapp.base.bean

import android.os.Parcel
import android.os.Parcelable

data class GroupBean(
    val group_id: Int,
    val group_address: Int,
    val image: String,
    var name: String,
    var room_id: Int,
    var room_name: String,
    val devices: List<GroupNode>,
) : Parcelable {
    /**
     * These properties sit outside the constructor, so they are neither parcelled nor part of
     * equals, and a restored group has online set to true again.
     */
    var online: Boolean = true
    val type: Int = 1
    val isSelected = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(group_id)
        parcel.writeInt(group_address)
        parcel.writeString(image)
        parcel.writeString(name)
        parcel.writeInt(room_id)
        parcel.writeString(room_name)
        // The count comes before the nodes so the reader knows how many to rebuild; an empty list
        // writes 0 and no node data.
        parcel.writeInt(devices.size)
        for (index in 0 until devices.size) {
            devices[index].writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<GroupBean> {
        override fun createFromParcel(parcel: Parcel): GroupBean {
            val group_id = parcel.readInt()
            val group_address = parcel.readInt()
            val image = parcel.readString()
            val name = parcel.readString()
            val room_id = parcel.readInt()
            val room_name = parcel.readString()
            val size = parcel.readInt()

            val childList = mutableListOf<GroupNode>().apply {
                for (index in 0 until size) {
                    val model = GroupNode.CREATOR.createFromParcel(parcel)
                    add(model)
                }
            }
            // The !! asserts hold only when the writer stored non-null strings here, and a parcel
            // with null at these positions throws.
            return GroupBean(group_id, group_address, image!!, name!!, room_id, room_name!!, childList,)
        }

        override fun newArray(size: Int): Array<GroupBean?> {
            return arrayOfNulls(size)
        }
    }
}
