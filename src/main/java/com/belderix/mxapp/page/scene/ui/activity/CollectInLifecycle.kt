/*
 * Starts collecting a flow inside the owner's lifecycle scope. Collection restarts each time the
 * owner reaches the given state and is cancelled when it falls below it.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The action is wrapped in ActionCollector rather than inlined, so it must be noinline.
 */
internal inline fun <T> LifecycleOwner.collectInLifecycle(
    state: Lifecycle.State,
    flow: Flow<T>,
    noinline action: (T) -> Unit
) {
    this.lifecycleScope.launch {
        repeatOnLifecycle(state) {
            flow.collect(
                ActionCollector(action)
            )
        }
    }
}

/**
 * Runs in the caller's coroutine instead of launching one, and does not return until the owner's
 * lifecycle is destroyed.
 */
private suspend
fun <T> collectInLifecycle(
    owner: LifecycleOwner,
    activityState: Lifecycle.State,
    flow: Flow<T>,
    action: (T) -> Unit,
) = owner.repeatOnLifecycle(activityState) {
    flow.collect { action(it) }
}
