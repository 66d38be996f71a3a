/*
 * Wraps action as a FlowCollector, so each emitted value is forwarded unchanged to it.
 */
package com.belderix.mxapp.page.room.ui

import kotlinx.coroutines.flow.FlowCollector

/**
 * 获取面板信息（房间相关）
 */
class PanelInfoFlowCollector<T>(private val action: (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
