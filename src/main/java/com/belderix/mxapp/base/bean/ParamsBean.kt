/*
 * ParamsBean carries a flat set of optional request fields and can be passed between Android
 * components as a Parcelable. The secondary constructor reads fields in exactly the order
 * writeToParcel writes them. A nullable Int or Boolean is written as a presence int (0 or 1) and
 * then, when present, its value, with booleans stored as 1 or 0. Strings go through writeString,
 * and each list is a presence flag, a size, then each item's own writeToParcel output. CREATOR
 * rebuilds instances through that constructor.
 */
package com.belderix.mxapp.base.bean

import android.os.Parcel
import android.os.Parcelable

data class ParamsBean(
    val device_id: Int? = null,
    var iotid:String? = null,
    var propertys:List<PropertyBean>? =null,
    var group_id:Int? = null,
    var group_address:Int? = null,
    var cron:String? =null,
    var timezoneid:String? = null,
    var one_click_id:Int? = null,
    var image:String? = null,
    var icon_image:String? = null,
    var icon_color:String? = null,
    var name:String? = null,
    var written:Boolean? = null,
    val uuid:String? = null,
    val mesh_address:Int? = null,
    var message:String? = null,
    var once:Boolean? = null,
    var valid:Boolean? = null,
    var status:Int = 0,
    var scene_id:Int? = null,
    var scene_name:String? = null,
    var switch:Boolean? = null,
    var delay_time:Int? = null,
    var nodes:List<GroupNode>? =null,
    var ruleid:Int? = null,
    var vid:Int? = null,
    var trigger_method:Int? = null,
    var isAlways:Boolean? = null,
) : Parcelable {

    /**
     * selected and roomName are declared outside the primary constructor, so writeToParcel never
     * writes them and a rebuilt copy starts with these defaults. They are also left out of the
     * data-class equals, hashCode, toString and copy.
     */
    var selected = false
    var roomName = ""

    // Lists are read as a presence flag, a size, then the items without per-item markers
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if(parcel.readInt() == 0) null else List(parcel.readInt()) { PropertyBean.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if(parcel.readInt() == 0) null else List(parcel.readInt()) { GroupNode.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    /**
     * The write order here must match the secondary constructor's read order exactly. If one field
     * is moved or added on only one side, every later read takes its bytes from the wrong offset.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // device_id is a val, so the null check smart-casts it and it needs no !!. The var fields
        // below cannot be smart-cast, which is why they use !!.
        if (device_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(device_id)
        }
        parcel.writeString(iotid)
        // An empty list writes 1 then a size of 0, so it reads back as an empty list rather than
        // null. Items carry no per-item null marker and are read back with PropertyBean.CREATOR.
        if (propertys == null) {
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(propertys!!.size)
            propertys!!.forEach {
                it.writeToParcel(parcel,flags)
            }
        }
        if (group_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(group_id!!)
        }
        if (group_address == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(group_address!!)
        }
        parcel.writeString(cron)
        parcel.writeString(timezoneid)
        if (one_click_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(one_click_id!!)
        }
        parcel.writeString(image)
        parcel.writeString(icon_image)
        parcel.writeString(icon_color)
        parcel.writeString(name)
        if (written == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For example, written = false writes 1 then 0 and reads back as false through != 0,
            // while null writes a single 0 and reads back as null.
            parcel.writeInt(if (written!!) 1 else 0)
        }
        parcel.writeString(uuid)
        if (mesh_address == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(mesh_address!!)
        }
        parcel.writeString(message)
        if (once == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (once!!) 1 else 0)
        }
        if (valid == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (valid!!) 1 else 0)
        }
        // status is a non-null Int, so it has no presence flag, and the constructor reads it with
        // a plain readInt.
        parcel.writeInt(status)
        if (scene_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(scene_id!!)
        }
        parcel.writeString(scene_name)
        if (switch == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (switch!!) 1 else 0)
        }
        if (delay_time == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(delay_time!!)
        }
        // nodes uses the same flag, size and items layout as propertys, and is read back with
        // GroupNode.CREATOR.
        if (nodes == null) {
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(nodes!!.size)
            nodes!!.forEach {
                it.writeToParcel(parcel,flags)
            }
        }
        if (ruleid == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(ruleid!!)
        }
        if (vid == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(vid!!)
        }
        if (trigger_method == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(trigger_method!!)
        }
        // isAlways is the last field in the layout, so a new field must be appended after it both
        // here and in the constructor.
        if (isAlways == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isAlways!!) 1 else 0)
        }
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin expose a static CREATOR field, which is what the
     * Parcelable mechanism looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ParamsBean> {
        override fun createFromParcel(parcel: Parcel): ParamsBean {
            return ParamsBean(parcel)
        }

        /**
         * The array comes back filled with nulls, and the caller populates it.
         */
        override fun newArray(size: Int): Array<ParamsBean?> {
            return arrayOfNulls(size)
        }
    }

}
