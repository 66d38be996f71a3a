/*
 * Handles the result of one rule write in a chain. It either fails pairing, moves on to the next
 * rule, or, after the last rule, sets BINDING and starts the replace bind.
 */
package com.belderix.mxapp.page.pair.viewmodel

import com.belderix.lib.api.pair.consts.PairState
import com.belderix.lib_mesh_rule.rule.IRuleWrite
import com.belderix.lib_mesh_rule.rule.WriteButtonFunction

internal class WriteResultHandler(
    private val writeRule: IRuleWrite,
    private val writeRuleIndex: Int,
    private val writeDatas: List<IRuleWrite>,
    private val viewModel: PairViewModel,
    private val identifier: String,
    private val bindParams: MutableMap<String, Any>
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        // A failed WriteButtonFunction write does not stop pairing and is treated like a success.
        if (!success && writeRule !is WriteButtonFunction) {
            viewModel._pairState.value = PairState.PAIR_STATE_FAIL
        } else if (writeRuleIndex + 1 == writeDatas.size) {
            viewModel._pairState.value = PairState.BINDING
            viewModel._pairBusiness.executeReplaceBind(
                identifier,
                bindParams,
                ReplaceBindCallback(viewModel)
            )
        } else {
            viewModel.executeWrite(
                identifier,
                bindParams,
                writeDatas,
                writeRuleIndex + 1
            )
        }
    }
}
