package com.belderix.lib.api.room.bean

/**
 * 缓存编辑房间预设
 */
data class RoomEditWritePresetBean(
    val deviceType: Int,
    val productKey: String,
    val deviceId: Int,
    val iotId: String,
    val uuid: String?,
    // 设置房间 true 清空房间 false
    val isAdd: Boolean,
    // 下发结果
    var writeResult: Boolean? = null
)
