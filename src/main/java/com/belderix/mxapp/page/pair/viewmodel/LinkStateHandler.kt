/*
 * Maps link-layer progress onto the view model's pair state: used as a (String, LinkState)
 * function, each call writes the matching PairState into _pairState for whatever observes it.
 */
package com.belderix.mxapp.page.pair.viewmodel

import com.belderix.lib.api.pair.consts.PairState
import com.belderix.lib_link.consts.LinkState
import com.belderix.lib_log.MXLog

class LinkStateHandler(private val viewModel: PairViewModel) : (String, LinkState) -> Unit {
    override fun invoke(identifier: String, linkState: LinkState) {
        // The identifier is ignored; only these four states update _pairState, and any other
        // LinkState is just logged as a warning, leaving the pair state unchanged.
        when (linkState) {
            LinkState.START -> {
                viewModel._pairState.value =
                    PairState.PAIR_STATE_START
            }

            LinkState.GET_QUADRUPLES -> {
                viewModel._pairState.value =
                    PairState.PAIR_STEP_GET_QUADRUPLES
            }

            LinkState.SET_WIFI -> {
                viewModel._pairState.value =
                    PairState.PAIR_STEP_SET_WIFI
            }

            LinkState.FAIL -> {
                viewModel._pairState.value =
                    PairState.PAIR_STATE_FAIL
            }

            else -> MXLog.w("PairViewModel", "linkState: ${linkState.name}")
        }
    }
}
