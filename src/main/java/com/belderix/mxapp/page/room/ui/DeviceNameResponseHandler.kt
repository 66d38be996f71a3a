/*
 * Turns each NetStateResponse of a device rename request into UI updates on
 * RoomDeviceEditActivity. LOADING shows its loading indicator and every other handled state hides
 * it. ERROR toasts the state message. Only SUCCESS records the new nickname, flags home data for
 * refresh and redraws one adapter row. The handler is called once per emitted state, so a LOADING
 * call normally comes before the final one.
 */
package com.belderix.mxapp.page.room.ui

import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.ToastUtil

class DeviceNameResponseHandler internal constructor(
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
                val bean = if (response.data == null || response.data!!.isEmpty()) {
                    null
                } else {
                    JsonUtil.fromJson(response.data!!, Any::class.java)
                }
                activity.isRefreshHomeData = true
                // The DeviceBean is changed in place, and notifyItemChanged only rebinds row
                // updateIndex. That row shows finalInput only if it reads this same bean.
                device.nickName = finalInput
                activity.adapter.notifyItemChanged(updateIndex)
            }
            // FILTER hides the indicator but leaves the nickname and the refresh flag untouched.
            NetState.Status.FILTER -> {
                activity.loading(false)
                val bean = if (response.data == null || response.data!!.isEmpty()) {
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
