/*
 * Handles the states of a scene rename request for RoomDeviceEditActivity, toggling its loading
 * indicator and toasting errors. On success it parses any body as a SceneBean, marks home data for
 * refresh and redraws the row at updateIndex. Unlike the device handlers, it writes no name into
 * any bean, so the redraw shows only the data that row already holds.
 */
package com.belderix.mxapp.page.room.ui

import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.ToastUtil

internal class SceneNameResultHandler(
        private val activity: RoomDeviceEditActivity,
        hostActivity: RoomDeviceEditActivity,
        private val updateIndex: Int,
        contextActivity: RoomDeviceEditActivity
) : (NetStateResponse) -> Unit {

    override operator fun invoke(response: NetStateResponse) {
        when (response.state.status) {
            NetState.Status.LOADING -> activity.loading(true)
            NetState.Status.SUCCESS -> {
                activity.loading(false)
                val bean = if (response.data.isNullOrEmpty()) {
                    null
                } else {
                    JsonUtil.fromJson(response.data!!, SceneBean::class.java)
                }
                activity.isRefreshHomeData = true
                activity.adapter.notifyItemChanged(updateIndex)
            }
            // FILTER only hides the indicator, with no refresh flagged and no row redrawn.
            NetState.Status.FILTER -> {
                activity.loading(false)
                val bean = if (response.data.isNullOrEmpty()) {
                    null
                } else {
                    JsonUtil.fromJson(response.data!!, SceneBean::class.java)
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
