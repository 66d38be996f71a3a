/*
 * Collects the flow each time the owner reaches the given lifecycle state, cancelling collection
 * when it falls below and starting again on return; the call suspends until the lifecycle is
 * destroyed.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

private suspend fun <T> LifecycleOwner.resetLaunchAndCollect(
    state: Lifecycle.State,
    flow: Flow<T>,
    action: (T) -> Unit,
) = repeatOnLifecycle(state) { flow.collect { action(it) } }
