/*
 * Handles the response to fetching one device's recovery rule while rules are written index by
 * index. A success whose body JsonUtil parses to a DeviceRuleBean hands it to activity.writeRule,
 * together with the activity's recovery write callback for bean. An empty body, a null parse or an
 * error marks writeIndex failed in the write dialog and requests the rule at writeIndex + 1, so
 * one device cannot halt the chain. LOADING is ignored.
 */
package com.belderix.mxapp.page.device.ui

import com.belderix.lib.api.device.bean.DeviceWriteStateBean
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.bean.DeviceRuleBean
import com.belderix.mxapp.base.utils.JsonUtil

internal class RecoveryStateHandler(
    private val activity: DeviceRecoveryListActivity,
    private val bean: DeviceWriteStateBean,
    private val currentWriteIndex: Int,
    private val writeIndex: Int
) : (NetStateResponse) -> Unit {

    override fun invoke(it: NetStateResponse) {
        when (it.state.status) {
            NetState.Status.LOADING -> Unit
            NetState.Status.SUCCESS -> {
                // Null or empty data skips parsing, so the !! in the else branch cannot throw.
                val deviceRule = if (it.data.isNullOrEmpty()) {
                    null
                } else {
                    JsonUtil.fromJson(it.data!!, DeviceRuleBean::class.java)
                }
                // For example, writeIndex 3 with no rule marks item 3 failed and requests rule 4,
                // and no write happens.
                if (deviceRule == null) {
                    activity.writeRuleDialog.failed(writeIndex)
                    activity.getRecoveryDeviceRule(writeIndex + 1)
                }
                deviceRule?.let {
                    // The callback receives currentWriteIndex, while the failure paths use
                    // writeIndex.
                    activity.writeRule(bean.uuid, it, activity.recoveryWriteCallback(bean, currentWriteIndex))
                }
            }
            NetState.Status.FILTER -> {
                if (!it.data.isNullOrEmpty()) {
                    JsonUtil.fromJson(it.data!!, DeviceRuleBean::class.java)
                }
                it.state.code
                it.state.message
            }
            NetState.Status.ERROR -> {
                it.state.code
                it.state.message
                it.data
                // Errors advance the same way as a missing rule.
                activity.writeRuleDialog.failed(writeIndex)
                activity.getRecoveryDeviceRule(writeIndex + 1)
            }
        }
    }
}
