/*
 * Handles the network states of a request that saves activity.editName, showing loading on LOADING
 * and hiding it on every other handled status. On SUCCESS it writes the name into the nickname
 * view and flags a device refresh for the home data. On ERROR it toasts the state's message. On
 * FILTER it only hides loading.
 */
package com.belderix.mxapp.page.device.ui

import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.consts.HomeDataRefresh
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.ToastUtil

/**
 * Handles network state responses for DeviceDetail actions.
 */
internal class NetStateHandler(
    private val activity: DeviceDetailActivity,
    activity1: DeviceDetailActivity,
    activity2: DeviceDetailActivity,
) : (NetStateResponse) -> Unit {
    override fun invoke(it: NetStateResponse) {
        when (it.state.status) {
            NetState.Status.LOADING -> {
                activity.loading(true)
            }

            NetState.Status.SUCCESS -> {
                activity.loading(false)
                if (!it.data.isNullOrEmpty()) {
                    JsonUtil.fromJson(it.data!!, Any::class.java)
                }
                // Reads editName, which RenameDeviceAction sets before it starts the request.
                activity.binding.tvNickName.setText(activity.editName)
                // Marks that the home screen needs its device data refreshed.
                activity.homeDataRefresh = HomeDataRefresh.DEVICE
            }

            NetState.Status.ERROR -> {
                activity.loading(false)
                val errCode = it.state.code
                var errMsg = it.state.message
                var errData = it.data
                ToastUtil.showToast(activity, errMsg.toString())
            }

            NetState.Status.FILTER -> {
                // FILTER hides the loading indicator and shows nothing to the user.
                activity.loading(false)
                val errCode = it.state.code
                var errMsg = it.state.message
                if (!it.data.isNullOrEmpty()) {
                    JsonUtil.fromJson(it.data!!, Any::class.java)
                }
            }

            else -> {}
        }
    }
}
