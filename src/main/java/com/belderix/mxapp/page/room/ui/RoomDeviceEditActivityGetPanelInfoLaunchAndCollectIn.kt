/*
 * Suspends while collecting a flow into an action, with collection tied to the owner's lifecycle.
 */
package com.belderix.mxapp.page.room.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> LifecycleOwner.launchAndCollectInGetPanelInfo(
    state: Lifecycle.State,
    flow: Flow<T>,
    action: (T) -> Unit
) {
    // Collects only while at or above state, and starts a fresh collection each time state is
    // reached again.
    repeatOnLifecycle(state) {
        flow.collect(RoomDeviceEditActivityGetPanelInfoCollector(action))
    }
}
