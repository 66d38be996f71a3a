/*
 * Adapts a plain callback into a flow collector by passing each emitted value straight to it.
 */
package com.belderix.mxapp.page.scene.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class LightTemplateManagerActivityFetchListCollector<T>(
    private val action: (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
