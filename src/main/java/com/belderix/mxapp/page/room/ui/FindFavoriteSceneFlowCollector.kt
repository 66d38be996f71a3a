/*
 * Adapts a plain callback into a FlowCollector, passing each emitted value straight to action.
 */
package com.belderix.mxapp.page.room.ui

import kotlinx.coroutines.flow.FlowCollector

/**
 * 拉取常用场景列表（房间相关）
 */
class FindFavoriteSceneFlowCollector<T>(private val action: (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
