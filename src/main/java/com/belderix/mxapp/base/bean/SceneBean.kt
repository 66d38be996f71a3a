/*
 * A scene or automation record that Android can pass between components through a Parcel. The
 * parcel constructor reads fields in exactly the order writeToParcel writes them. Each nullable
 * field is preceded by an int flag, 0 for null and 1 for present. equals, hashCode and toString
 * are written out by hand and cover only the constructor properties, so isSelected and triggers
 * are never parcelled, compared or printed.
 */
package com.belderix.mxapp.base.bean

import android.os.Parcel
import android.os.Parcelable

data class SceneBean constructor(
    var name: String,
    var icon_image: String,
    var icon_color: String,
    var scene_type: String,
    var actions: MutableList<ItemsBean>,
    var conditions: ConditionsBean? = null,
    var attachments: Attachments? = null,
    var vid: Int = -1,
    var scene_id: Int = -1,
    var home_id: Int = -1,
    var favorite: Boolean = false,
    var enable: Boolean? = null,
    val cevt_ruleid: Long? = null,  //自动化使用
    val cevt_status: Int? = null    //自动化使用
) : Parcelable {

    /**
     * Lives outside the constructor, so it is dropped by parcelling and ignored by equals and
     * hashCode; a bean read back from a Parcel has it null.
     */
    var isSelected: Boolean? = null  //是否选中

    /** An automation's triggers: a logic uri over trigger items (not parcelled). */
    var triggers: ConditionsBean? = null

    /**
     * The read order must stay in step with writeToParcel. Adding or moving a field on one side
     * only shifts every later value, so that field reads another field's bytes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        mutableListOf<ItemsBean>().apply {
            // The leading int is the count that writeToParcel wrote before the elements. A count
            // of 2 means two ItemsBean objects are read in a row.
            repeat(parcel.readInt()) {
                add(ItemsBean.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else ConditionsBean.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Attachments.CREATOR.createFromParcel(parcel),
        vid = parcel.readInt(),
        scene_id = parcel.readInt(),
        home_id = parcel.readInt(),
        favorite = parcel.readInt() != 0,
        enable = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        cevt_ruleid = if (parcel.readInt() == 0) null else parcel.readLong(),
        cevt_status = if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(icon_image)
        parcel.writeString(icon_color)
        parcel.writeString(scene_type)
        // The size must come before the elements so the reading constructor knows how many items
        // to read.
        parcel.writeInt(actions.size)
        for (action in actions)
            action.writeToParcel(parcel, flags)
        if (conditions == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The !! is needed because conditions is a mutable property, so Kotlin cannot
            // smart-cast it after the null check.
            conditions!!.writeToParcel(parcel, flags)
        }
        if (attachments == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            attachments!!.writeToParcel(parcel, flags)
        }
        parcel.writeInt(vid)
        parcel.writeInt(scene_id)
        parcel.writeInt(home_id)
        parcel.writeInt(if (favorite) 1 else 0)
        if (enable == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (enable!!) 1 else 0)
        }
        if (cevt_ruleid == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // No !! is needed here because cevt_ruleid is a val, so the null check smart-casts it.
            parcel.writeLong(cevt_ruleid)
        }
        if (cevt_status == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(cevt_status)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<SceneBean> {
        override fun createFromParcel(parcel: Parcel): SceneBean {
            return SceneBean(parcel)
        }

        override fun newArray(size: Int): Array<SceneBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Compares all fourteen constructor properties in declaration order. actions uses list
     * equality, which compares elements pairwise with ItemsBean.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SceneBean) {
            return false
        }

        if (name != other.name) {
            return false
        }
        if (icon_image != other.icon_image) {
            return false
        }
        if (icon_color != other.icon_color) {
            return false
        }
        if (scene_type != other.scene_type) {
            return false
        }
        if (actions != other.actions) {
            return false
        }
        if (conditions != other.conditions) {
            return false
        }
        if (attachments != other.attachments) {
            return false
        }
        if (vid != other.vid) {
            return false
        }
        if (scene_id != other.scene_id) {
            return false
        }
        if (home_id != other.home_id) {
            return false
        }
        if (favorite != other.favorite) {
            return false
        }
        if (enable != other.enable) {
            return false
        }
        if (cevt_ruleid != other.cevt_ruleid) {
            return false
        }
        if (cevt_status != other.cevt_status) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Combines the same properties as equals with factor 31; a null contributes 0 and favorite
        // contributes 1 or 0. The properties are mutable, so changing one changes the hash of a
        // bean already stored in a hashed collection.
        var result = name.hashCode()
        result = 31 * result + icon_image.hashCode()
        result = 31 * result + icon_color.hashCode()
        result = 31 * result + scene_type.hashCode()
        result = 31 * result + actions.hashCode()
        result = 31 * result + (conditions?.hashCode() ?: 0)
        result = 31 * result + (attachments?.hashCode() ?: 0)
        result = 31 * result + vid.hashCode()
        result = 31 * result + scene_id.hashCode()
        result = 31 * result + home_id.hashCode()
        result = 31 * result + (if (favorite) 1 else 0)
        result = 31 * result + (enable?.hashCode() ?: 0)
        result = 31 * result + (cevt_ruleid?.hashCode() ?: 0)
        result = 31 * result + (cevt_status?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        // Prints the same fourteen properties, so isSelected and triggers do not show in logs.
        return "SceneBean(name=$name" +
                ", icon_image=$icon_image" +
                ", icon_color=$icon_color" +
                ", scene_type=$scene_type" +
                ", actions=$actions" +
                ", conditions=$conditions" +
                ", attachments=$attachments" +
                ", vid=$vid" +
                ", scene_id=$scene_id" +
                ", home_id=$home_id" +
                ", favorite=$favorite" +
                ", enable=$enable" +
                ", cevt_ruleid=$cevt_ruleid" +
                ", cevt_status=$cevt_status)"
    }

}
