package com.belderix.lib_link.bean

/**
 * What SoftapPair pairs
 */
data class LinkSoftapParams(
    val identifier: String,
    val wifiInfo: LinkWiFiInfo,
)
