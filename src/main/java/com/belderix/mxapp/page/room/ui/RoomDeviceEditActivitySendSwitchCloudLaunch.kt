/*
 * Collects the flow with the switch collector while the owner is at least minActiveState,
 * restarting collection each time that state is re-entered.
 */
package com.belderix.mxapp.page.room.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun sendSwitchCloudLaunchAndCollectIn(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    flow: Flow<Any?>,
    activity: RoomDeviceEditActivity,
) {
    // This suspends until the owner is destroyed, so it must run in its own coroutine.
    lifecycleOwner.repeatOnLifecycle(minActiveState) {
        flow.collect(RoomDeviceEditActivitySendSwitchCloudCollector<Any?>(activity))
    }
}
