/*
 * Collects a flow while the owner is at least in the given lifecycle state, and suspends until the
 * owner is destroyed.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> launchAndCollectIn(
owner: LifecycleOwner,
state: Lifecycle.State,
flow: Flow<T>,
action: (T) -> Unit
) : Unit {
    // 在生命周期达到 state 时收集 flow
    owner.repeatOnLifecycle(state) {
        // Collection is cancelled when the owner drops below state and starts again on each
        // re-entry.
        flow.collect { action(it) }
    }
}
