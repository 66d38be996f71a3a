/*
 * Handles the recovery-status response by storing the parsed status on the activity, stopping if
 * it is 0, and otherwise loading rooms through RecoveryRoomListCollector before calling queryData.
 * Loading is shown when a final response arrives and is dismissed here only in the status-0 case.
 */
package com.belderix.mxapp.page.device.ui

import com.belderix.lib.api.device.bean.HomeRecoveryStateBean
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.page.device.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 加载恢复状态
 * @param activity DeviceRecoveryListActivity 设备恢复列表界面
 * @param roomListResp Flow<NetStateResponse> 房间列表
 */
class RecoveryStatusCollector(
    private val activity: DeviceRecoveryListActivity,
    private val roomListResp: Flow<NetStateResponse>
) : FlowCollector<NetStateResponse> {
    override suspend fun emit(response: NetStateResponse) {
        if (response.state == NetState.LOADING) {
            return
        }
        activity.showLoading()
        // A non-success response is toasted but still parsed; a null parse result makes the status
        // 0 below.
        if (response.state != NetState.SUCCESS) {
            activity.showToast(response.state.message.toString())
        }
        val recoveryStatusModel =
            JsonUtil.fromJson(response.data, HomeRecoveryStateBean::class.java)
        activity.apiRecoveryStatus = recoveryStatusModel?.recovery_status ?: 0
        if (activity.apiRecoveryStatus == 0) {
            activity.dismissLoading()
            return
        }

        // This suspends until the room flow completes, so the rooms are added before queryData
        // runs.
        roomListResp.collect(RecoveryRoomListCollector(activity))
        // 重播
        if (activity.apiRecoveryStatus == 2) {
            activity.binding.tvNext.setText(R.string.mx_recover_replay)
        }
        activity.queryData()
    }
}
