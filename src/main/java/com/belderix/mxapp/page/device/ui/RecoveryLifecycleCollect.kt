/*
 * Lifecycle-bound collection: collect() suspends until owner is destroyed, starting a fresh
 * RecoveryFlowCollect each time the lifecycle reaches state and cancelling it when it drops below.
 */
package com.belderix.mxapp.page.device.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import com.belderix.lib_http.response.NetStateResponse

import kotlinx.coroutines.flow.Flow

internal class RecoveryLifecycleCollect(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<NetStateResponse>,
    private val action: (NetStateResponse) -> Unit
) {

    suspend fun collect() {
        owner.repeatOnLifecycle(state) {
            RecoveryFlowCollect(flow, action).collect()
        }
    }
}
