package com.belderix.mxapp.base.device.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Suspends until the flow completes, with no lifecycle bound on collection.
 */
private suspend inline fun <T> Flow<T>.collectPanelInfo(
    crossinline action: (T) -> Unit
) {
    collect { action(it) }
}

// Collects the flow each time the owner reaches activityState, stopping when it drops below it.
suspend fun <T> LifecycleOwner.collectPanelInfo(
    activityState: Lifecycle.State,
    flow: Flow<T>,
    action: (T) -> Unit
) {
    // Suspends until the owner is destroyed; each return to activityState starts a fresh
    // collection.
    repeatOnLifecycle(activityState) {
        flow.collect { action(it) }
    }
}
