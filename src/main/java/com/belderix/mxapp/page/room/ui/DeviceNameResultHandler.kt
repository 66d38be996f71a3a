/*
 * Handles the states of a device rename request for RoomDeviceEditActivity. The loading indicator
 * is shown for LOADING and hidden for any handled final state, and errors appear as a toast of the
 * state message. On success the handler stores finalInput as the device's nickname, sets
 * isRefreshHomeData so the activity knows home data is stale, and redraws the edited row.
 */
package com.belderix.mxapp.page.room.ui

import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.ToastUtil

internal class DeviceNameResultHandler(
        private val activity: RoomDeviceEditActivity,
        hostActivity: RoomDeviceEditActivity,
        private val device: DeviceBean,
        private val finalInput: String,
        private val updateIndex: Int,
        contextActivity: RoomDeviceEditActivity
) : (NetStateResponse) -> Unit {

    override operator fun invoke(response: NetStateResponse) {
        when (response.state.status) {
            NetState.Status.LOADING -> activity.loading(true)
            NetState.Status.SUCCESS -> {
                activity.loading(false)
                // An absent or empty body skips JSON parsing and leaves bean null.
                val bean = if (response.data.isNullOrEmpty()) {
                    null
                } else {
                    JsonUtil.fromJson(response.data!!, Any::class.java)
                }
                activity.isRefreshHomeData = true
                device.nickName = finalInput
                activity.adapter.notifyItemChanged(updateIndex)
            }
            // Unlike SUCCESS, FILTER changes no device data and redraws no row.
            NetState.Status.FILTER -> {
                activity.loading(false)
                val bean = if (response.data.isNullOrEmpty()) {
                    null
                } else {
                    JsonUtil.fromJson(response.data!!, Any::class.java)
                }
            }
            NetState.Status.ERROR -> {
                activity.loading(false)
                ToastUtil.showToast(activity, response.state.message.toString())
            }
            else -> {
            }
        }
    }
}
