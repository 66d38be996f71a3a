/*
 * Handles the create-group request state for the activity. On success it reads the returned group
 * address, rebuilds the list of devices to write and opens the write dialog. For any state other
 * than LOADING or SUCCESS it shows the state's message.
 */
package com.belderix.mxapp.page.group.ui

import android.text.SpannableStringBuilder

import com.belderix.lib.api.device.bean.DeviceWriteStateBean
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.page.group.R

import kotlinx.coroutines.flow.FlowCollector

import org.json.JSONObject

internal class CreateStateCollector(private val activity: CreateGroupActivity) : FlowCollector<NetStateResponse?> {
    override suspend fun emit(value: NetStateResponse?) {
        // Hides the loading indicator on every emission, before the state is checked.
        activity.dismissLoading()
        when (value!!.state) {
            NetState.LOADING -> {
            }

            NetState.SUCCESS -> {
                value.data?.let {
                    val data = JSONObject(it)
                    // getInt throws JSONException if the key is missing or its value is not
                    // numeric.
                    activity.groupAddress = data.getInt("group_address")
                    // Cleared first so that a repeated success does not keep entries from the
                    // previous batch.
                    activity.writtenDevices.clear()
                    // Adds one entry per selected device, in selectDevice order, each marked with
                    // groupWriteType 1 and the join-group description.
                    activity.selectDevice.forEach { device ->
                        DeviceWriteStateBean(device.iotId, device.uuid, device.roomId, device.roomName, device.productKey,
                             device.productName, device.deviceImg, device.deviceName, groupWriteType = 1).apply {
                            writeDescription = SpannableStringBuilder(activity.getString(R.string.mx_join_group))
                            activity.writtenDevices.add(this)
                        }
                    }
                    activity.writeRuleDialog.show(activity.supportFragmentManager, "dialog")
                }
            }

            else -> {
                // A toast appears only when the state carries a message; otherwise nothing is
                // shown.
                value.state.message?.let { activity.showToast(it) }
            }
        }
    }

}
