package com.belderix.mxapp.base.bean

/** A list section's title row: the kind of data under it, its name and id, and how many items it has. */
data class DataListTitleBean(
    val dataType: Int,
    val dataName: String? = null,
    val dataId: Int? = null,
    val totalCount: Int? = null
) {
    val title: String? get() = dataName
}
