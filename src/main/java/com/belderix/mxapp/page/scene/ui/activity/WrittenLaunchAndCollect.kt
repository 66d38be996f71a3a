/*
 * Runs writtenCollect inside repeatOnLifecycle, restarting collection each time the owner enters
 * state and cancelling it when the lifecycle drops below that state.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

private suspend fun <T> LifecycleOwner.writtenLaunchAndCollect(
    state: Lifecycle.State,
    flow: Flow<T>,
    action: (T) -> Unit,
) = repeatOnLifecycle(state) { writtenCollect(flow, action) }
