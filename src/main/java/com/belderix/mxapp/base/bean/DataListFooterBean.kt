package com.belderix.mxapp.base.bean

/** A list section's footer row (such as "more"), for the kind of data above it. */
data class DataListFooterBean(
    val dataType: Int,
    val dataName: String? = null,
    val dataId: Int? = null
)
