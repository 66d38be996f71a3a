/*
 * Feeds each flow value to an action while the owner stays at least in the given lifecycle state.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

class CreateLifecycleCollector<T>(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<T>,
    private val action: (T) -> Unit
) {
    suspend fun run() {
        // Collection is cancelled below state and restarts on each re-entry; run returns only once
        // the lifecycle is destroyed.
        owner.repeatOnLifecycle(state) {
            flow.collect { action(it) }
        }
    }
}
