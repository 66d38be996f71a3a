package com.belderix.mxapp.base.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects the flow in the owner's lifecycle scope while the lifecycle is at least [activityState].
 */
inline fun <T> Flow<T>.launchAndCollectIn(
    owner: LifecycleOwner,
    activityState: Lifecycle.State,
    crossinline action: (T) -> Unit
) {
    // The coroutine ends when the owner is destroyed.
    owner.lifecycleScope.launch {
        // Collection stops when the lifecycle drops below activityState and starts again from the
        // beginning when it returns.
        owner.repeatOnLifecycle(activityState) {
            this@launchAndCollectIn.collect { action(it) }
        }
    }
}
