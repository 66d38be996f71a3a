/*
 * Collects a flow whenever the owner reaches the given lifecycle state and passes each value to
 * the callback.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

public suspend fun <T> LifecycleOwner.collectFlowWhenStarted(
    state: Lifecycle.State,
    flow: Flow<T>,
    action: (value: T) -> Unit
) {
    // Collection is cancelled when the state is lost and starts over on each re-entry.
    this.repeatOnLifecycle(state) {
        flow.collect(collector = ActionCollector(action))
    }
}
