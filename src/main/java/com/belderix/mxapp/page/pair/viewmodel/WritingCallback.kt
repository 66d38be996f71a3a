/*
 * Once the preceding step reports back, calls writing on the current rule, ignoring the boolean it
 * received. It gives WriteResultHandler the same rule, index, list and bind data to process the
 * outcome.
 */
package com.belderix.mxapp.page.pair.viewmodel

import com.belderix.lib_mesh_rule.rule.IRuleWrite

internal class WritingCallback(
    private val writeRule: IRuleWrite,
    private val writeRuleIndex: Int,
    private val writeDatas: List<IRuleWrite>,
    private val viewModel: PairViewModel,
    private val identifier: String,
    private val bindParams: MutableMap<String, Any>
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        // WriteResultHandler then chooses between failure, the next write and the final bind.
        writeRule.writing(
            WriteResultHandler(
                writeRule = writeRule,
                writeRuleIndex = writeRuleIndex,
                writeDatas = writeDatas,
                viewModel = viewModel,
                identifier = identifier,
                bindParams = bindParams
            )
        )
    }
}
