/*
 * Adapts a plain callback into a FlowCollector, handing each emitted value straight to it.
 */
package com.belderix.mxapp.page.device.ui

import kotlinx.coroutines.flow.FlowCollector

/**
 * 动作收集器
 *
 *
 */
class ActionCollector(private val action: (Any?) -> Unit) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {

        action.invoke(value)

    }

}
