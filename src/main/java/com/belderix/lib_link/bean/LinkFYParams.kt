package com.belderix.lib_link.bean

import android.bluetooth.BluetoothDevice

/**
 * What FYPair pairs
 */
data class LinkFYParams(
    val productKey: String,
    val identifier: String,
    val bluetoothDevice: BluetoothDevice,
    val wifiInfo: LinkWiFiInfo,
)
