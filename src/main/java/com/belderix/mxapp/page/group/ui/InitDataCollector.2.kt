package com.belderix.mxapp.page.group.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.Flow

internal class InitDataCollector(
    private val owner: LifecycleOwner,
    private val activityState: Lifecycle.State,
    private val flow: Flow<Any>,
    private val action: (Any) -> Unit
) {
    /**
     * repeatOnLifecycle suspends until the owner is destroyed. Collection restarts each time
     * activityState is reached and is cancelled when the lifecycle drops below it.
     */
    suspend fun collectWhileStarted() = owner.repeatOnLifecycle(this.activityState) {
        flow.collect { action(it) }
    }
}
