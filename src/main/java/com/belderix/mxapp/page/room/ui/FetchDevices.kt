package com.belderix.mxapp.page.room.ui

import com.belderix.mxapp.base.utils.AppConfigManager

/**
 * 拉取设备列表（房间相关）
 */
internal fun RoomDeviceEditActivity.fetchDeviceFlow() = deviceVM.findDevices(
    mutableMapOf(
        "home_id" to AppConfigManager.useHomeId,
        "page_no" to 1,
        "type" to 3,
        "page_size" to 20
    ).apply { if (roomId > 0) this["room_id"] = roomId }
)
