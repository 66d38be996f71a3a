package com.belderix.lib.api.smart_home.bean

import com.belderix.lib.api.device.bean.DeviceBean

/**
 * 智能家居常用设备列表
 * @property position Int 置顶设备数量
 * @property total Int 常用设备总数量
 */
data class FavoriteDeviceBean constructor(
    val position: Int,
    val list: List<DeviceBean>,
    val total: Int
)
