/*
 * Turns the boolean result of sending replace info into the final pair state, success or fail.
 */
package com.belderix.mxapp.page.pair.viewmodel

import com.belderix.lib.api.pair.consts.PairState

class SendReplaceInfoCallback(private val viewModel: PairViewModel) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        viewModel._pairState.value =
            if (result) PairState.PAIR_STATE_SUCCESS else PairState.PAIR_STATE_FAIL
    }
}
