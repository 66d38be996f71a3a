/*
 * Handles a network response by branching on its status. SUCCESS and FILTER parse any non-empty
 * data as generic JSON. SUCCESS and ERROR write an info log under the OtaMeshActivity tag, and the
 * ERROR log includes the response message. Any other status is ignored.
 */
package com.belderix.mxapp.base.device.ui

import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.lib_log.MXLog
import com.belderix.mxapp.base.utils.JsonUtil

internal class SendVersionResponseHandler : (NetStateResponse) -> Unit {
    override fun invoke(it: NetStateResponse) {
        when (it.state.status) {
            NetState.Status.SUCCESS -> {
                // This emptiness check is what makes the !! below hold, so null or empty data
                // skips parsing.
                if (!it.data.isNullOrEmpty()) {
                    JsonUtil.fromJson(it.data!!, Any::class.java)
                }
                MXLog.i("OtaMeshActivity", "sendOtaVersion success")
            }
            NetState.Status.FILTER -> {
                if (!it.data.isNullOrEmpty()) {
                    JsonUtil.fromJson(it.data!!, Any::class.java)
                }
                it.state.code
                it.state.message
            }
            NetState.Status.ERROR -> {
                it.state.code
                val msg = it.state.message
                it.data
                MXLog.i("OtaMeshActivity", "sendOtaVersion failed, msg=$msg")
            }
            else -> Unit
        }
    }
}
