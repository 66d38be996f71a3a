package com.belderix.lib.api.pair.consts

/**
 * code is the numeric value. 6 and 9 have no constant, so a lookup by code finds nothing for them.
 */
enum class MxLinkType(val code: Int) {
    /**
     * 未知
     */
    UNKNOWN(0),

    /**
     * 阿里一键配网
     */
    ALI_SOFT_AP(1),

    /**
     * 阿里广播配网
     */
    ALI_BROADCAST(2),

    /**
     * 天猫精灵配网
     */
    ALI_TMALL(3),

    /**
     * 阿里WIFI批量配网
     */
    ALI_WIFI_BATCH(4),

    /**
     * 阿里蓝牙配网
     */
    ALI_BLE(5),

    /**
     * mesh 单个配网
     */
    BELDERIX_MESH(7),

    /**
     * mesh 云端批量配网
     */
    BELDERIX_MESH_BATCH(8),

    /**
     * mesh WiFi AP配网
     */
    BELDERIX_MESH_WIFI(10),

    /**
     * mesh WiFi ble配网
     */
    BELDERIX_MESH_WIFI_2(11),

    /**
     * mesh Fog ble+WiFi批量配网
     */
    FOG_BLE_WIFI(12),
}
