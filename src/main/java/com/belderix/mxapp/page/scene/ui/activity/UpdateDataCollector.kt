/*
 * Flow collector that hands each emitted value directly to the wrapped callback.
 */
package com.belderix.mxapp.page.scene.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class UpdateDataCollector<T>(private val action: (T) -> Unit) :FlowCollector<T>{
    override suspend fun emit(value: T) = action(value)
}
