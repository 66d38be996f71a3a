package com.belderix.mxapp.page.room.ui

import com.belderix.mxapp.base.utils.AppConfigManager

/**
 *  拉取场景列表（房间相关）
 */
internal fun RoomDeviceEditActivity.fetchSceneFlow() = vm.findRoomScene(AppConfigManager.useHomeId, roomId, 4)
