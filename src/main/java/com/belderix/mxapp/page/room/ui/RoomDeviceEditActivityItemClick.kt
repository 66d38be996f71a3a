/*
 * Sends a cloud mesh message built from the click parameters through the device view model, then
 * watches the returned flow of responses. Collection runs in the activity's lifecycle scope and
 * only while the activity is at least created. Error responses show their message in a toast.
 */
package com.belderix.mxapp.page.room.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.lib_http.response.NetState
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.ToastUtil
import kotlinx.coroutines.launch

internal class RoomDeviceEditActivityItemClick(private val activity: RoomDeviceEditActivity) :
    (Map<String, Any>) -> Unit {
    override fun invoke(params: Map<String, Any>) {
        // The flow is obtained once here, so each lifecycle restart below collects this same flow
        // object.
        val flow = activity.deviceVM.sendCloudMeshMessage(params)
        activity.lifecycleScope.launch {
            // CREATED keeps collection running through stop and start, and ends it only when the
            // activity is destroyed.
            activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { response ->
                    when (response.state.status) {
                        NetState.Status.SUCCESS -> {
                            val data = response.data
                            // A null or empty payload skips JSON parsing.
                            if (!data.isNullOrEmpty()) {
                                JsonUtil.fromJson(data, Any::class.java)
                            }
                        }
                        NetState.Status.FILTER -> {
                            val data = response.data
                            if (!data.isNullOrEmpty()) {
                                JsonUtil.fromJson(data, Any::class.java)
                            }
                            response.state.code
                            response.state.message
                        }
                        // If message is null, toString() shows the text "null" in the toast.
                        NetState.Status.ERROR -> {
                            response.state.code
                            val message = response.state.message
                            response.data
                            // Only failures are reported to the user
                            ToastUtil.showToast(activity, message.toString())
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
