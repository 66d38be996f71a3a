/*
 * Treats each value collected from a flow as a network response and shows a toast on the activity
 * for every state except loading and success.
 */
package com.belderix.mxapp.page.room.ui

import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import kotlinx.coroutines.flow.FlowCollector

class RoomDeviceEditActivitySendSwitchCloudCollector<T>(
    val activity: RoomDeviceEditActivity,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        value.let {
            // A value that is not a NetStateResponse throws ClassCastException and ends
            // collection.
            val netStateChange = it as NetStateResponse
            when (netStateChange.state) {
                NetState.LOADING, NetState.SUCCESS -> {
                }

                else -> {
                    activity.showToast(netStateChange.state.message.toString())
                }
            }
        }
    }
}
