/*
 * Turns a callback into a flow collector, so each emitted value is passed to the callback as it
 * arrives.
 */
package com.belderix.mxapp.page.scene.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class LightTemplateManagerActivityUpdateTemplateCollector<T>(
    private val action: (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
