/*
 * Collects the rename state flow only while the owner's lifecycle is at least minActiveState.
 * Collection restarts each time the lifecycle comes back to that state and is cancelled when it
 * falls below it.
 */
package com.belderix.mxapp.page.room.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.lib_http.response.NetStateResponse
import kotlinx.coroutines.flow.Flow

suspend fun LifecycleOwner.collectRenameStateWhileStarted(
    minActiveState: Lifecycle.State,
    stateFlow: Flow<NetStateResponse>,
    onStateChanged: (NetStateResponse) -> Unit
) {
    repeatOnLifecycle(minActiveState) {
        stateFlow.collectRenameState(onStateChanged)
    }
}
