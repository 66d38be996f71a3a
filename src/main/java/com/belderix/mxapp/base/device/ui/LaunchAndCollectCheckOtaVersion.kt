/*
 * Private helper that collects a flow on the owner and restarts collection each time the owner
 * returns to the given state.
 */
package com.belderix.mxapp.base.device.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

private suspend inline fun <T> Flow<T>.launchAndCollectCheckOtaVersion(
    owner: LifecycleOwner,
    activityState: Lifecycle.State,
    crossinline action: (T) -> Unit
) {
    // repeatOnLifecycle suspends until the owner is destroyed, so the caller stays suspended for
    // that long.
    owner.repeatOnLifecycle(activityState) {
        collect { action(it) }
    }
}
