package com.belderix.mxapp.page.pair.viewmodel

import com.belderix.lib.api.pair.consts.PairState

internal class PairViewModelPairCompleted1(private val viewModel: PairViewModel) :
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // The completion flag maps directly to the final pair state.
        viewModel._pairState.value =
            if (p1) PairState.PAIR_STATE_SUCCESS else PairState.PAIR_STATE_FAIL

    }
}
