package com.belderix.lib_link.bean

import android.bluetooth.BluetoothDevice

/**
 * What TMPair pairs
 */
data class LinkTMParams(
    val productKey: String,
    val productId: Int,
    val identifier: String,
    val bluetoothDevice: BluetoothDevice,
    val wifiInfo: LinkWiFiInfo,
)
