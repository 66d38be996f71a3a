/*
 * Names the stages of pairing progress, together with the failure state.
 */
package com.belderix.lib_link.consts

/**
 * Progress of a pairing link, reported with the device identifier through IPair.startPair.
 */
enum class LinkState {
    START,
    GET_QUADRUPLES,
    SET_WIFI,
    FAIL
}
