/*
 * Stateless collector that lets a NetStateResponse flow be collected, running its upstream work,
 * without reacting to any emission.
 */
package com.belderix.mxapp.page.device.ui

import com.belderix.lib_http.response.NetStateResponse

import kotlinx.coroutines.flow.FlowCollector

internal object NotifyCloudSuccessfulCollector : FlowCollector<NetStateResponse> {
    // The response is ignored.
    override suspend fun emit(value: NetStateResponse) {
    }
}
