/*
 * Adapts a plain callback into a FlowCollector, passing every emitted value straight to action.
 */
package com.belderix.mxapp.page.room.ui

import kotlinx.coroutines.flow.FlowCollector

class RoomDeviceEditActivitySendVersionCollector<T>(
    val action: (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
