/*
 * Starts pairing on the given IPair after suspending for 500 ms.
 */
package com.belderix.mxapp.page.pair.viewmodel

import com.belderix.lib_link.pair.IPair

import kotlinx.coroutines.delay

internal suspend fun PairViewModel.delayedStartPair(pair: IPair) {
    delay(500)
    startPair(pair)
}
