package com.belderix.mxapp.consts

/** 设备首页状态 */
enum class SmartHomeStateType(val code: Int) {
    /** 本地蓝牙 */
    LOCAL_BLE(-1),

    /** 警报设备 */
    ALARM(0),

    /** 网关设备 */
    GETAWAY(1),

    /** 灯 */
    LIGHT(2),

    /** OTA 升级中 */
    OTA(3)
}
