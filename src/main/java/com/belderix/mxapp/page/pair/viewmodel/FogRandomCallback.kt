/*
 * Pulls the random value out of the JSON reply to the random request and hands it to onRandom, or
 * sets the pairing state to failed when the reply or the value is missing.
 */
package com.belderix.mxapp.page.pair.viewmodel

import com.belderix.lib.api.pair.consts.PairState

import org.json.JSONObject

internal class FogRandomCallback(
    private val viewModel: PairViewModel,
    private val onRandom: (String) -> Unit
) : (String?) -> Unit {
    override fun invoke(fogRandom: String?) {
        if (fogRandom.isNullOrEmpty()) {
            viewModel._pairState.value = PairState.PAIR_STATE_FAIL
        } else {
            val json = JSONObject(fogRandom)
            // A missing random key gives empty text from optString, so it fails just like an empty
            // reply.
            val randomStr = json.optString("random")
            if (randomStr.isNullOrEmpty()) {
                viewModel._pairState.value = PairState.PAIR_STATE_FAIL
            } else {
                onRandom.invoke(randomStr)
            }

        }
    }
}
