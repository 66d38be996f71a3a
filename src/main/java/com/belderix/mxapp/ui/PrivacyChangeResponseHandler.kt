/*
 * Reacts to a privacy-change response according to its status. Success and filter statuses parse a
 * non-empty body through JsonUtil, and success also writes an info log tagged MainActivity.
 */
package com.belderix.mxapp.ui

import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.lib_log.MXLog
import com.belderix.mxapp.base.utils.JsonUtil

class PrivacyChangeResponseHandler : (NetStateResponse) -> Unit {

    override fun invoke(response: NetStateResponse) {
        // Statuses other than success, error and filter fall through to an empty branch.
        when (response.state.status) {
            NetState.Status.SUCCESS -> {
                // A null or empty body skips parsing, but the log below still runs.
                if (!response.data.isNullOrEmpty()) {
                    val data = JsonUtil.fromJson(response.data!!, Any::class.java)
                }
                MXLog.i("MainActivity", "has read")
            }

            NetState.Status.ERROR -> {
                response.state.code
                response.state.message
                response.data
            }

            NetState.Status.FILTER -> {
                if (!response.data.isNullOrEmpty()) {
                    val data = JsonUtil.fromJson(response.data!!, Any::class.java)
                }
                response.state.code
                response.state.message
            }

            else -> {
            }
        }
    }
}
