/*
 * Parses a room-list response and appends the rooms to the activity's recoveryRoomList;
 * RecoveryStatusCollector collects it once the recovery status is nonzero.
 */
package com.belderix.mxapp.page.device.ui

import com.belderix.lib.api.device.bean.DeviceRoomBean
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.utils.JsonUtil
import kotlinx.coroutines.flow.FlowCollector

/**
 * 加载恢复房间列表
 * @param activity DeviceRecoveryListActivity 设备恢复列表界面
 */
class RecoveryRoomListCollector(
    private val activity: DeviceRecoveryListActivity
) : FlowCollector<NetStateResponse> {
    override suspend fun emit(response: NetStateResponse) {
        // Loading emissions are skipped, while success and any other final state are both parsed.
        if (response.state != NetState.LOADING) {
            val roomResp = JsonUtil.fromJsonMXList(response.data, DeviceRoomBean::class.java)
            // A null parse result leaves the list unchanged; otherwise rooms are added to whatever
            // the list already holds.
            roomResp?.let { activity.recoveryRoomList.addAll(it) }
        }
    }
}
