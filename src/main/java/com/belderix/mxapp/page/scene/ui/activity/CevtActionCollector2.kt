/*
 * Wraps a (T) -> Unit callback as a FlowCollector whose unbounded T lets nulls through.
 */
package com.belderix.mxapp.page.scene.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class CevtActionCollector2<T>(
    private val action: (T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) = action(value)
}
