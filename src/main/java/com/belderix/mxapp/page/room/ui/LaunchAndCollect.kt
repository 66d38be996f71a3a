/*
 * Helpers that collect a flow by wrapping a plain action in a FlowCollector.
 */
package com.belderix.mxapp.page.room.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.Flow

internal suspend fun <T> collectOtaFlow(
    flow: Flow<T>,
    action: (T) -> Unit
) {
    flow.collect(OtaStateCollector(action))
}

internal suspend fun <T> LifecycleOwner.repeatCollectOtaFlow(
    state: Lifecycle.State,
    flow: Flow<T>,
    action: (T) -> Unit
) {
    // Collection starts when the owner reaches the given state, is cancelled when the owner falls
    // below it, and restarts when it returns; this call suspends until the owner is destroyed.
    repeatOnLifecycle(state) {
        collectOtaFlow(flow, action)
    }
}

internal suspend fun <T> collectFindDeviceFlow(
    flow: Flow<T>,
    action: (T) -> Unit
) {
    flow.collect(FindDeviceCollector(action))
}
