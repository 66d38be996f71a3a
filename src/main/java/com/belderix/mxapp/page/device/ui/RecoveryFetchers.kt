/*
 * Builds the two request flows for the recovery screen, both scoped to the home id read from
 * AppConfigManager.
 */
package com.belderix.mxapp.page.device.ui

import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.utils.AppConfigManager
import kotlinx.coroutines.flow.Flow

/**
 * 获取恢复状态
 */
suspend fun DeviceRecoveryListActivity.fetchRecoveryStatus(): Flow<NetStateResponse> {
    return vm.getRecoveryStatus(mapOf("home_id" to (AppConfigManager.useHomeId)))
}

/**
 * 获取房间列表
 */
suspend fun DeviceRecoveryListActivity.fetchRoomList(): Flow<NetStateResponse> {
    // Here the home id is passed as a direct argument rather than inside a map.
    return vm.roomListV4(AppConfigManager.useHomeId, 1, 199)
}
