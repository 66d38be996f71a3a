/*
 * Flow collector that forwards every emitted value unchanged to the action given at construction.
 */
package com.belderix.mxapp.page.device.ui

import kotlinx.coroutines.flow.FlowCollector

internal class DeviceDetailSendVersionCollector<T>(
    private val action: (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
