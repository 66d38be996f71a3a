/*
 * Parses the JSON reply of the BLE key request and either passes its ble_key on or sets the
 * pairing state to failed.
 */
package com.belderix.mxapp.page.pair.viewmodel

import com.belderix.lib.api.pair.consts.PairState

import org.json.JSONObject

internal class FogBleKeyCallback(
    private val viewModel: PairViewModel,
    private val onBleKey: (String) -> Unit
) : (String?) -> Unit {
    override fun invoke(fogBleKey: String?) {
        if (fogBleKey.isNullOrEmpty()) {
            viewModel._pairState.value = PairState.PAIR_STATE_FAIL
        } else {
            val json = JSONObject(fogBleKey)
            // optBoolean gives false when Verify is absent or not a boolean, so such replies take
            // the failure branch.
            val verimap = json.optBoolean("Verify")
            if (verimap) {
                // optString returns empty text for a missing ble_key, and the next check rejects
                // that as a failure.
                val bleKeyStr = json.optString("ble_key")
                if (bleKeyStr.isNullOrEmpty()) {
                    viewModel._pairState.value = PairState.PAIR_STATE_FAIL
                } else {
                    onBleKey.invoke(bleKeyStr)
                }
            } else {
                viewModel._pairState.value = PairState.PAIR_STATE_FAIL
            }
        }
    }
}
