/*
 * Turns a cipher result into the next pairing step: a missing cipher marks pairing failed,
 * otherwise the caller's continuation runs.
 */
package com.belderix.mxapp.page.pair.viewmodel

import com.belderix.lib.api.pair.consts.PairState

internal class AliCipherCallback(
    private val viewModel: PairViewModel,
    private val onAliCipher: (String) -> Unit
) : (String?) -> Unit {
    override fun invoke(cipher: String?) {
        // Null and empty both end pairing here, and onAliCipher is not called.
        if (cipher.isNullOrEmpty()) {
            viewModel._pairState.value = PairState.PAIR_STATE_FAIL
        } else {
            onAliCipher.invoke(cipher)
        }
    }
}
