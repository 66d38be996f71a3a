package com.belderix.lib.api.smart_home.bean

import com.belderix.lib.api.device.bean.DeviceBean

/**
 * 首页区域展示:区域数据
 */
data class SmartHomeRoomBean(
    val area_type: String,
    val room_id: Int,
    val room_name: String,
    val total: Int,
    val devices: List<DeviceBean>
)
