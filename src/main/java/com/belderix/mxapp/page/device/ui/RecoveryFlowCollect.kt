/*
 * Pairs a flow with an action, and collect() runs the flow through a DeviceDetailOtaCollector
 * built from that action.
 */
package com.belderix.mxapp.page.device.ui

import com.belderix.lib_http.response.NetStateResponse

import kotlinx.coroutines.flow.Flow

internal class RecoveryFlowCollect(
    private val flow: Flow<NetStateResponse>,
    private val action: (NetStateResponse) -> Unit
) {

    suspend fun collect() {
        flow.collect(DeviceDetailOtaCollector(action))
    }
}
