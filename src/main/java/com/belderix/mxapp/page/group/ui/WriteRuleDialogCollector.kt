/*
 * Collects a flow only while the owner is at least in the given lifecycle state.
 */
package com.belderix.mxapp.page.group.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.Flow

internal class WriteRuleDialogCollector(
    private val owner: LifecycleOwner,
    private val activityState: Lifecycle.State,
    private val flow: Flow<Any>,
    private val action: (Any) -> Unit
) {
    /**
     * repeatOnLifecycle starts the collection each time that state is reached and cancels it when
     * the state is left. It suspends until the owner is destroyed.
     */
    suspend fun collectWhileStarted() = owner.repeatOnLifecycle(this.activityState) {
        flow.collect {
            action(it)
        }
    }
}
