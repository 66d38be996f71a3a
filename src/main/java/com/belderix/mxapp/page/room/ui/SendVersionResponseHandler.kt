/*
 * Handles a response to a version-send request by branching on its status. Success logs a
 * confirmation, error logs the failure message, and a filtered result parses its body without
 * logging. Any other status does nothing.
 */
package com.belderix.mxapp.page.room.ui

import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.lib_log.MXLog
import com.belderix.mxapp.base.utils.JsonUtil

internal class SendVersionResponseHandler : (NetStateResponse) -> Unit {
    override fun invoke(it: NetStateResponse) {
        when (it.state.status) {
            NetState.Status.SUCCESS -> {
                // A null or empty body gives null without calling JsonUtil, which also keeps the
                // !! below from throwing.
                val data = if (it.data.isNullOrEmpty()) null else JsonUtil.fromJson<Any>(
                    it.data!!,
                    Any::class.java
                )
                MXLog.i("OtaMeshActivity", "sendOtaVersion success")
            }

            NetState.Status.FILTER -> {
                // Same null-or-empty check as the success branch.
                val data = if (it.data.isNullOrEmpty()) null else JsonUtil.fromJson<Any>(
                    it.data!!,
                    Any::class.java
                )
                it.state.code
                it.state.message
            }

            NetState.Status.ERROR -> {
                val code = it.state.code
                val msg = it.state.message
                val data = it.data
                // Only the message is logged; the code and the raw data are not.
                MXLog.i("OtaMeshActivity", "sendOtaVersion failed, msg=$msg")
            }

            else -> {}
        }
    }
}
