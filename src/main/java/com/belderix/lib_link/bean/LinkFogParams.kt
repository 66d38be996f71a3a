package com.belderix.lib_link.bean

import android.bluetooth.BluetoothDevice

/**
 * 输入的设备信息
 */
data class LinkFogParams(
    val productKey: String,
    val deviceName: String,
    val identifier: String,
    val bluetoothDevice: BluetoothDevice,
    val wifiInfo: LinkWiFiInfo,
    val httpurl: String? = null,
    val mqtturl:String? = null,
)
