/*
 * A (Boolean) -> Unit callback whose only effect is to write PairViewModel's pair state; it holds
 * no state and may be invoked any number of times.
 */
package com.belderix.mxapp.page.pair.viewmodel

import com.belderix.lib.api.pair.consts.PairState

internal class WifiBindCallback(private val viewModel: PairViewModel) :
    (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        // The completion flag maps directly to the final pair state.
        viewModel._pairState.value =
            if (success) PairState.PAIR_STATE_SUCCESS else PairState.PAIR_STATE_FAIL

    }
}
