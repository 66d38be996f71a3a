/*
 * Collects the flow and passes each value to action, with no lifecycle gating.
 */
package com.belderix.mxapp.page.room.ui

import kotlinx.coroutines.flow.Flow

internal suspend fun sendVersionLaunchAndCollectIn(
    flow: Flow<Any?>,
    action: (Any?) -> Unit,
) {
    flow.collect(RoomDeviceEditActivitySendVersionCollector<Any?>(action))
}
