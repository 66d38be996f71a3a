package com.belderix.mxapp.page.scene.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * collect a [Flow] in repeatOnLifecycle
 * this method will not create a new lifecycleScope
 * @param lifecycleOwner use to launch a lifecycle, e.g. activity, fragment
 * @param state minimum of lifecycle state, the flow is collected while the lifecycle is at least [state]
 */
suspend fun <T> collectFlowOnLifecycle(
    lifecycleOwner: LifecycleOwner,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    flow: Flow<T>,
    collector: (value: T) -> Unit
) {
    // Suspends until the lifecycle is destroyed; collection is cancelled below state and restarts
    // with a fresh collect when state is reached again.
    lifecycleOwner.repeatOnLifecycle(state) {
        flow.collect {
            collector(it)
        }
    }
}
