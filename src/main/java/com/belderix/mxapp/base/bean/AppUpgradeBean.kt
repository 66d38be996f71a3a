package com.belderix.mxapp.base.bean

/** The newest app version the cloud offers; upgrade_type 1 is a forced upgrade. */
data class AppUpgradeBean(
    val version: String,
    val upgrade_type: Int,
    val remark: String? = null,
    val url: String,
    val version_code: Long
)
