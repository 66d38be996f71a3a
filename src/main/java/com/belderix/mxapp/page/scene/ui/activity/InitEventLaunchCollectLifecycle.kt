/*
 * Passes each flow value to the action while the owner is at least in the given state.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

class InitEventLaunchCollectLifecycle(
    private val owner: LifecycleOwner,
    private val activityState: Lifecycle.State,
    private val flow: Flow<Any?>,
    private val action: (Any?) -> Unit
) {

    suspend fun collectFlow() {
        // Collection stops below that state and restarts anew on re-entry; this call suspends
        // until the lifecycle is destroyed.
        owner.repeatOnLifecycle(activityState) {
            flow.collect {
                action(it)
            }
        }
    }

}
