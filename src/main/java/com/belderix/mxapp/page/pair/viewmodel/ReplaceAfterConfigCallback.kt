/*
 * Continues a device replacement once it is known whether the new device may bind. On true it
 * records the replaced id in bindParams, asks _pairBusiness for the replace rule of the new uuid
 * and the replaced id, and passes the rule to sendReplaceInfo; false, or a missing rule, sets the
 * pair state to failed. The uuid is read through its reference when the callback runs, not when it
 * is built.
 */
package com.belderix.mxapp.page.pair.viewmodel

import com.belderix.lib.api.pair.consts.PairState
import kotlin.jvm.internal.Ref

internal class ReplaceAfterConfigCallback(
    private val bindParams: MutableMap<String, Any>,
    private val replaceIotId: String,
    private val viewModel: PairViewModel,
    private val uuid: Ref.ObjectRef<String>
) : (Boolean) -> Unit {
    override fun invoke(canBind: Boolean) {
        if (canBind) {
            // The replaced id goes into bindParams before the rule lookup, so sendReplaceInfo
            // receives it in the same map.
            bindParams["replaced_iotid"] = replaceIotId
            viewModel._pairBusiness.getReplaceDeviceRule(
                uuid.element,
                replaceIotId
            ) {
                // A null rule fails the pairing instead of sending replace info.
                if (null == it) {
                    viewModel._pairState.value = PairState.PAIR_STATE_FAIL
                } else {
                    viewModel.sendReplaceInfo(uuid.element, bindParams, it)
                }
            }
        } else {
            viewModel._pairState.value = PairState.PAIR_STATE_FAIL
        }
    }
}
