/*
 * Collects a flow only while the owner is at least in the given lifecycle state, handing each
 * value to the callback.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> collectFetchList(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: Flow<T>,
    action: (T) -> Unit,
) {
    // Collection is cancelled when the owner drops below the state and restarts when it returns.
    owner.repeatOnLifecycle(state) {
        flow.collect(LightTemplateManagerActivityFetchListCollector(action))
    }
}
