package com.belderix.mxapp.base.device.utils

import com.tencent.mmkv.MMKV

/**
 * Device settings kept on the phone: the version of each product's H5 panel that is stored locally, and whether
 * this app lets the user add devices and mark them often used, and the other device features it offers (all of
 * them).
 */
object DeviceManage {

    fun isSupportAddDevice(): Boolean = true

    fun isSupportSetCommonly(): Boolean = true

    private const val KEY_PANEL_VERSION = "panel.version."

    fun savePanelVersion(productKey: String, version: String) {
        MMKV.defaultMMKV().encode(KEY_PANEL_VERSION + productKey, version)
    }

    fun getPanelVersion(productKey: String): String =
        MMKV.defaultMMKV().decodeString(KEY_PANEL_VERSION + productKey) ?: ""

    fun isSupportDeviceFeedback(): Boolean = true

    fun isSupportDeviceShare(): Boolean = true
}
