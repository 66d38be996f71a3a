/*
 * Collects the flow while the owner is at least in the given lifecycle state and hands each value
 * to action.
 */
package com.belderix.mxapp.page.room.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> LifecycleOwner.collectRenameDialog1(
    state: Lifecycle.State,
    flow: Flow<T>,
    action: (value: T) -> Unit
) {
    // Restarts collection each time the state is reached again and suspends until the lifecycle is
    // destroyed.
    repeatOnLifecycle(state) {
        flow.collect { action(it) }
    }
}
