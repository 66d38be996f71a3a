package com.belderix.mxapp.base.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A scene's or a rule's attachments: a kind uri over items ({uri, items}). The fields are read in the order
 * writeToParcel writes them.
 */
open class Attachments(
    val uri: String,
    val items: List<ItemsBean>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uri)
        parcel.writeTypedList(items)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean =
        other is Attachments && other.javaClass == javaClass && other.uri == uri && other.items == items

    override fun hashCode(): Int = 31 * uri.hashCode() + items.hashCode()

    companion object CREATOR : Parcelable.Creator<Attachments> {
        override fun createFromParcel(parcel: Parcel): Attachments =
            Attachments(parcel.readString()!!, parcel.createTypedArrayList(ItemsBean.CREATOR)!!)

        override fun newArray(size: Int): Array<Attachments?> = arrayOfNulls(size)
    }
}

/** A scene's conditions: a logic uri ("mx/logic/and", "mx/logic/or") over items, in the attachments' shape. */
class ConditionsBean(uri: String, items: List<ItemsBean>) : Attachments(uri, items) {

    companion object CREATOR : Parcelable.Creator<ConditionsBean> {
        override fun createFromParcel(parcel: Parcel): ConditionsBean =
            ConditionsBean(parcel.readString()!!, parcel.createTypedArrayList(ItemsBean.CREATOR)!!)

        override fun newArray(size: Int): Array<ConditionsBean?> = arrayOfNulls(size)
    }
}
