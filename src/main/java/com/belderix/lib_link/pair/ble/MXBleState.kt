package com.belderix.lib_link.pair.ble

/**
 * Connection states that MXBleManager reports.
 */
enum class MXBleState {
    /** Connected, services found and notifications enabled: data may be sent. */
    STATE_SUCCESS,
    /** The connection could not be made, or the device lacks the configured service. */
    STATE_FAILED,
    /** A ready connection was lost. */
    STATE_DISCONNECTED
}
