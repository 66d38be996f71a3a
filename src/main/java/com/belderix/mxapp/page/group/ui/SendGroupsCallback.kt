/*
 * Handles the device's reply to one batch of group writes and drives the next batch. A zero
 * command continues the chain, while any other reply or an error ends it through nextWrite(false).
 */
package com.belderix.mxapp.page.group.ui

import com.belderix.lib_utils.ByteUtil
import com.belderix.mxapp.base.bean.RuleGroupBean
import com.belderix.mxapp.base.mesh.CallbackMsg
import com.belderix.mxapp.base.mesh.MapCallback

internal class SendGroupsCallback(
    private val startIndex: Int,
    private val activity: CreateGroupActivity,
    private val uuid: String,
    private val groups: List<RuleGroupBean>,
    private val nextWrite: (Boolean)->Unit
) : MapCallback() {

    override fun onResult(resultMap: Map<String, Any>) {
        // A reply without a "data" key becomes -1, which counts as a failure below.
        val command = if (resultMap.containsKey("data")) {
            //自增命令后去掉自增序列得到命令 长度减2
            val bytes = resultMap["data"] as ByteArray
            // Drops the two leading sequence bytes. For example, a 4-byte reply leaves its last 2
            // bytes for the integer conversion.
            val subArrayOfInt = ByteArray(bytes.size - 2)
            System.arraycopy(bytes, 2, subArrayOfInt, 0, subArrayOfInt.size)
            ByteUtil.bytesToInt(subArrayOfInt)
        } else {
            -1
        }
        if (command == 0) {
            // Recurses into the activity with the start index advanced by 3, reusing the same
            // completion callback.
            activity.sendGroups(this.uuid, groups, startIndex + 3, nextWrite)
        } else {
            nextWrite(false)
        }
    }

    /**
     * Runs the base error handling first, then reports failure so the write chain stops.
     */
    override fun onError(callbackMsg: CallbackMsg) {
        super.onError(callbackMsg)
        nextWrite(false)
    }
}
