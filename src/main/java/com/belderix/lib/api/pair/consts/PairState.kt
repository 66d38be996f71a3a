/*
 * Values are declared in step order, ending with the two end states, success and failure.
 */
package com.belderix.lib.api.pair.consts

/**
 * The steps of a pairing as the pairing screens show them: started, reading the device's quadruples, sending it the
 * Wi-Fi settings, writing a replaced device's rules (SYNCING), binding it on the server, and how it ended.
 */
enum class PairState {
    PAIR_STATE_START,
    PAIR_STEP_GET_QUADRUPLES,
    PAIR_STEP_SET_WIFI,
    SYNCING,
    BINDING,
    PAIR_STATE_SUCCESS,
    PAIR_STATE_FAIL
}
