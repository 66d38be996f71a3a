package com.belderix.lib.api.smart_home.viewmodel

import com.belderix.mxapp.base.utils.AppConfigManager

//查询房间内已收藏的设备
private suspend fun SmartHomeViewModel.findEditAreaDeviceFavoriteRes(
    roomId: Int,
) = repository.findEditAreaDevice(
    mapOf(
        "home_id" to AppConfigManager.useHomeId,
        "room_id" to roomId,
        "favorite" to 1
    )
)
