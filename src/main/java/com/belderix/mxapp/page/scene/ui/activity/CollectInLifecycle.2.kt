package com.belderix.mxapp.page.scene.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.Flow

private suspend
/**
 * Collection restarts whenever owner reaches activityState and is cancelled below it. The call
 * suspends until owner is destroyed.
 */
fun <T> collectInLifecycle(
    owner: LifecycleOwner,
    activityState: Lifecycle.State,
    flow: Flow<T>,
    action: (T) -> Unit,
) = owner.repeatOnLifecycle(activityState) {
    flow.collect { action(it) }
}
