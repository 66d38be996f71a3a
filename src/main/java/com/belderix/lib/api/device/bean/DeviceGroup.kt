/*
 * Holds a light group's data and passes it across Android Parcel boundaries with hand-written
 * serialization. writeToParcel writes the constructor fields in a fixed order, with each list
 * preceded by its size, and Creator.createFromParcel reads them back in the same order. Properties
 * declared in the class body are never written, so an unparceled group starts from their defaults.
 */
package com.belderix.lib.api.device.bean

import android.os.Parcel
import android.os.Parcelable
import com.belderix.mxapp.base.bean.GroupNode
import com.belderix.mxapp.base.bean.PropertyBean

data class DeviceGroup(
    val group_id: Int,//分组id
    val group_address: Int,//地址
    var name: String,//分组名称
    var room_id: Int,//房间id
    var room_name: String,//房间名称
    val ctime: Long,//创建时间
    val favorite: Boolean,//true收藏，false不收藏
    val category_id: Int,//分组类型id
    val category_group_image: String,//分组图片
    val propertys: List<PropertyBean>,//该分组所有属性
    var nodes: List<GroupNode>//分组下所有灯的信息
) : Parcelable {
    /**
     * Body properties sit outside the primary constructor, so data-class equals, hashCode and copy
     * ignore them.
     */
    var isSelected: Boolean = false//是否被选中
        private set
    var shareType = 0 //是否为共享设备
        private set
    val panelTypeId: Int = 2 //panelTypeId = 2灯
    var online = true //默认在线
    val statusConfig: Int = 3 //状态config，3灯
    val type: Int = 1 //type = 0设备，type = 1分组

    /**
     * Zero tells Android the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel exactly; swapping any two
     * writes shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeInt(group_id)
        parcel.writeInt(group_address)
        parcel.writeString(name)
        parcel.writeInt(room_id)
        parcel.writeString(room_name)
        parcel.writeLong(ctime)
        // The Boolean goes out as 1 or 0 and is read back as true for any non-zero value.
        parcel.writeInt(if (favorite) 1 else 0)
        parcel.writeInt(category_id)
        parcel.writeString(category_group_image)
        // Writing the size first lets the reader know how many elements follow; two properties
        // write 2, then two parcelables.
        parcel.writeInt(propertys.size)
        propertys.forEach {
            parcel.writeParcelable(it, p1)
        }
        parcel.writeInt(nodes.size)
        nodes.forEach {
            parcel.writeParcelable(it, p1)
        }
    }

    class Creator : Parcelable.Creator<DeviceGroup> {
        // Elements are added as read, without rejecting null entries
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): DeviceGroup = DeviceGroup(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readString()!!,
            arrayListOf<PropertyBean?>().apply {
                // The range evaluates readInt once, consuming the count before any element is
                // read.
                for (i in 0 until parcel.readInt()) {
                    // The DeviceGroup class loader is used to resolve the element class.
                    add(parcel.readParcelable<PropertyBean>(DeviceGroup::class.java.classLoader))
                }
            } as List<PropertyBean>,
            arrayListOf<GroupNode?>().apply {
                for (i in 0 until parcel.readInt()) {
                    add(parcel.readParcelable<GroupNode>(DeviceGroup::class.java.classLoader))
                }
            } as List<GroupNode>
        )

        override fun newArray(size: Int) = arrayOfNulls<DeviceGroup>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceGroup> = Creator()
    }
}
