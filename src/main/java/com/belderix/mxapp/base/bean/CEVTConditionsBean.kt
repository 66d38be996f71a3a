package com.belderix.mxapp.base.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A button rule's (CEVT) conditions: each item names the property values that fire it. */
@Parcelize
data class CEVTConditionsBean(
    val uri: String? = null,
    val items: List<Item>
) : Parcelable {

    @Parcelize
    data class Item(
        val uri: String? = null,
        val propertys: List<PropertyBean>
    ) : Parcelable
}
