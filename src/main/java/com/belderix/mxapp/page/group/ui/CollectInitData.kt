/*
 * Passes each room-state response, null included, to the callback through InitDataCollector, and
 * suspends until the flow completes.
 */
package com.belderix.mxapp.page.group.ui

import com.belderix.lib_http.response.NetStateResponse

import kotlinx.coroutines.flow.Flow

/**
 * 收集初始化数据
 * @param action 每次收到初始化数据时的回调
 */
internal suspend fun collectInitData(roomState: Flow<NetStateResponse?>, action: (NetStateResponse?) -> Unit) {
    roomState.collect(InitDataCollector(action))
}
