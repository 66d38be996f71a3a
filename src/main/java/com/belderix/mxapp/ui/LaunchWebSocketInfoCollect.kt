/*
 * Runs collectWebSocketInfo on the flow only while the owner is at least in minState.
 */
package com.belderix.mxapp.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.lib_http.response.NetStateResponse
import kotlinx.coroutines.flow.Flow

internal suspend fun LifecycleOwner.launchWebSocketInfoCollect(
    minState: Lifecycle.State,
    flow: Flow<NetStateResponse>
) = repeatOnLifecycle(minState) {
    collectWebSocketInfo(flow)
}
