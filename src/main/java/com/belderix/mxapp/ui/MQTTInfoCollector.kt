/*
 * Passes the data of each successful NetStateResponse to MQTTManage.setMQTTInfo, and ignores other
 * states and null data. Any other emitted type throws ClassCastException at the cast.
 */
package com.belderix.mxapp.ui

import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.lib_utils.MQTTManage
import kotlinx.coroutines.flow.FlowCollector

class MQTTInfoCollector<T> : FlowCollector<T> {
    @Throws(Exception::class)
    override suspend fun emit(value: T) {
        val mqttInfo = value as NetStateResponse
        if (mqttInfo.state == NetState.SUCCESS) {
            mqttInfo.data?.let {
                MQTTManage.setMQTTInfo(it)
            }
        }
    }
}
