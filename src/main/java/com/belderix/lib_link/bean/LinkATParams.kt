package com.belderix.lib_link.bean

import android.bluetooth.BluetoothDevice

/**
 * What ATPair pairs
 */
data class LinkATParams(
    val identifier: String,
    val bluetoothDevice: BluetoothDevice,
    val wifiInfo: LinkWiFiInfo,
)
