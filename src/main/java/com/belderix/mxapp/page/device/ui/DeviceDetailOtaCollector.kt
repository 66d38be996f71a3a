/*
 * Flow collector that passes each emitted value directly to the supplied action.
 */
package com.belderix.mxapp.page.device.ui

import kotlinx.coroutines.flow.FlowCollector

class DeviceDetailOtaCollector<T>(private val action: (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
