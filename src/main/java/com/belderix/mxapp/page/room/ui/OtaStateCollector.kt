/*
 * Flow collector for OTA state flows that passes each emitted value directly to the action.
 */
package com.belderix.mxapp.page.room.ui

import kotlinx.coroutines.flow.FlowCollector

internal class OtaStateCollector<T>(
    private val action: (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
