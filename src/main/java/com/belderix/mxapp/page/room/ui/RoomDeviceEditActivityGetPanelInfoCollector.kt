/*
 * Wraps a plain function as a FlowCollector that hands each emitted value to it.
 */
package com.belderix.mxapp.page.room.ui

import kotlinx.coroutines.flow.FlowCollector

internal class RoomDeviceEditActivityGetPanelInfoCollector<T>(
    private val action: (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
