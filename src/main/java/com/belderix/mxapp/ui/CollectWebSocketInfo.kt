/*
 * Collects the flow with a WebSocketInfoCollector, suspending until it completes.
 */
package com.belderix.mxapp.ui

import kotlinx.coroutines.flow.Flow

suspend fun <T> collectWebSocketInfo(flow: Flow<T>) {
    flow.collect(WebSocketInfoCollector())
}
