package com.belderix.mxapp.page.group.ui

import com.belderix.lib_http.response.NetStateResponse

import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集初始化数据
 * @param action 每次收到初始化数据时的回调
 */
internal class InitDataCollector(private val action: (NetStateResponse?) -> Unit) : FlowCollector<NetStateResponse?> {

    /**
     * Passes each value straight to action, nulls included.
     */
    override suspend fun emit(value: NetStateResponse?) {
        action.invoke(value)
    }
}
