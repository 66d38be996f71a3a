package com.belderix.mxapp.base.bean

import android.os.Parcel
import android.os.Parcelable

data class ItemsBean(
    val uri:String,
    var params: ParamsBean
):Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uri)
        // The params are written inline, right after uri, where createFromParcel reads them back.
        params.writeToParcel(parcel,flags)
    }

    /**
     * This property is not parcelled, so it is true again after a round trip.
     */
    var needDeleteOld = true

    /** The scene page shows no delete mark for this item (not sent, not parcelled). */
    @Transient
    var hideItemEdit = false

    /** A timer's days as the scene page shows them: the day field of its cron (not sent, not parcelled). */
    @Transient
    var timerRepeat: String? = null

    companion object CREATOR : Parcelable.Creator<ItemsBean> {
        override fun createFromParcel(parcel: Parcel): ItemsBean {
            return ItemsBean(parcel.readString()!!,ParamsBean.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<ItemsBean?> {
            return arrayOfNulls(size)
        }
    }
}
