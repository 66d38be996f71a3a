/*
 * The outcomes of a connection attempt that BleManager passes to its callers.
 */
package com.belderix.lib_link.pair.ble

/**
 * Connection states that BleManager reports.
 */
enum class BleState {
    STATE_SUCCESS,
    STATE_FAILED
}
