/*
 * Wraps a plain callback as a FlowCollector that invokes it for every emitted value.
 */
package com.belderix.mxapp.page.scene.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class ActionCollector<T>(private val action: (T) -> Unit) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action(value)
    }
}
