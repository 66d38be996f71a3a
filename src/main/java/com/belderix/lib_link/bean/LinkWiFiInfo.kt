package com.belderix.lib_link.bean

/**
 * Wi-Fi settings carried to the device
 */
data class LinkWiFiInfo(
    val ssid: String,
    val password: String,
)
