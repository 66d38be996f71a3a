/*
 * Hands each flow value to the action only while the owner is at least in the given lifecycle
 * state.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

class InitEventLaunchCollectLifecycle2(
    private val owner: LifecycleOwner,
    private val activityState: Lifecycle.State,
    private val flow: Flow<Any?>,
    private val action: (Any?) -> Unit
) {

    suspend fun collectFlow() {
        // Collection is cancelled below that state and started fresh when it is reached again; the
        // call returns once the lifecycle is destroyed.
        owner.repeatOnLifecycle(activityState) {
            flow.collect {
                action(it)
            }
        }
    }

}
