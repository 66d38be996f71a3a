/*
 * Wraps a (T) -> Unit callback as a FlowCollector limited to non-null element types.
 */
package com.belderix.mxapp.page.scene.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class CevtActionCollector1<T : Any>(
    private val action: (T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) = action(value)
}
