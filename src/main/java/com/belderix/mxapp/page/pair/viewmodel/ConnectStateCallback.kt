/*
 * Maps a connect-state result to the next step: true continues with onBind, and false sets the
 * pairing state to failed.
 */
package com.belderix.mxapp.page.pair.viewmodel

import com.belderix.lib.api.pair.consts.PairState

internal class ConnectStateCallback(
    private val onBind: () -> Unit,
    private val viewModel: PairViewModel
) : (Boolean) -> Unit {
    override fun invoke(status: Boolean) {
        if (status) {
            onBind.invoke()
        } else {
            viewModel._pairState.value = PairState.PAIR_STATE_FAIL
        }

    }
}
