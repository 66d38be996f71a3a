package com.belderix.lib_link.bean

import android.bluetooth.BluetoothDevice
import com.belderix.lib_link.consts.LinkPlatform

/**
 * What MeshPair pairs; identifier is the mesh UUID. Without wifiInfo no Wi-Fi step runs.
 */
data class LinkMeshParams(
    val platform: LinkPlatform,
    val identifier: String,
    val productKey: String,
    val bluetoothDevice: BluetoothDevice,
    val wifiInfo: LinkWiFiInfo? = null,
)
