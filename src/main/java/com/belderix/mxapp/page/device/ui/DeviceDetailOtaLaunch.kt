/*
 * Collects the flow through DeviceDetailOtaCollector only while the owner is at least the given
 * state, and restarts collection each time it returns to that state.
 */
package com.belderix.mxapp.page.device.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun DeviceDetailActivity.launchOtaCollect(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: Flow<Any?>,
    action: (Any?) -> Unit,
) {
    owner.repeatOnLifecycle(state) {
        flow.collect(DeviceDetailOtaCollector(action))
    }
}
