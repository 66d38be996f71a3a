/*
 * Ends the replace-bind step by setting the pairing state to success or failure from the boolean
 * result.
 */
package com.belderix.mxapp.page.pair.viewmodel

import com.belderix.lib.api.pair.consts.PairState

internal class ReplaceBindCallback(private val viewModel: PairViewModel) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        viewModel._pairState.value =
            if (success) PairState.PAIR_STATE_SUCCESS else PairState.PAIR_STATE_FAIL
    }
}
