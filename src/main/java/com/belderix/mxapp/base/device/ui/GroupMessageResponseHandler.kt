/*
 * Reacts to a network state response by branching on its status: success and filter payloads are
 * parsed as generic JSON, and an error is shown as a toast in the fragment's context.
 */
package com.belderix.mxapp.base.device.ui

import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.ToastUtil

// Only an error is shown to the user; parsed results of other states are not used.
internal class GroupMessageResponseHandler(
    private val fragment: MXDeviceFragment
) : (NetStateResponse) -> Unit {
    override fun invoke(it: NetStateResponse) {
        // Any status other than these three is ignored.
        when (it.state.status) {
            NetState.Status.SUCCESS -> {
                // Null or empty data skips parsing, so the non-null assertion below cannot fail.
                if (!it.data.isNullOrEmpty()) {
                    val list = JsonUtil.fromJson(it.data!!, Any::class.java)
                }
            }
            NetState.Status.FILTER -> {
                if (!it.data.isNullOrEmpty()) {
                    val list = JsonUtil.fromJson(it.data!!, Any::class.java)
                }

                val code = it.state.code
                val message = it.state.message
            }
            NetState.Status.ERROR -> {
                val code = it.state.code
                val message = it.state.message
                val data = it.data

                // requireContext throws if the fragment is no longer attached when the response
                // arrives.
                ToastUtil.showToast(fragment.requireContext(), message.toString())
            }
            else -> {}
        }
    }
}
