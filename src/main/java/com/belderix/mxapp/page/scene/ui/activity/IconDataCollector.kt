/*
 * Wraps a callback as a flow collector, forwarding each emitted value unchanged.
 */
package com.belderix.mxapp.page.scene.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class IconDataCollector<T>(private val action: (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
