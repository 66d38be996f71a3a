package com.belderix.mxapp.base.device.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.lib_http.response.NetStateResponse
import kotlinx.coroutines.flow.Flow

/**
 * Suspends until the owner is destroyed; collection is cancelled below the given state and
 * restarts from the start each time.
 */
internal suspend fun collectFlowOnLifecycle(
    owner: LifecycleOwner,
    activityState: Lifecycle.State,
    flow: Flow<NetStateResponse>,
    action: (NetStateResponse) -> Unit,
) {
    // Collects the flow each time the owner reaches the given state, handing every item to the action
    owner.repeatOnLifecycle(activityState) {
        flow.collect { action(it) }
    }
}
