/*
 * Adapts a plain callback to FlowCollector, so that each emitted response, null included, is
 * passed straight to action.
 */
package com.belderix.mxapp.page.group.ui

import com.belderix.lib_http.response.NetStateResponse

import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集设备分组数据
 * @param action 每次收到设备分组数据时的回调
 */
internal class DeviceGroupCollector(private val action: (NetStateResponse?) -> Unit) : FlowCollector<NetStateResponse?> {

    override suspend fun emit(value: NetStateResponse?) {
        action.invoke(value)
    }
}
