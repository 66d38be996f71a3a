/*
 * Collects the flow with an MQTTInfoCollector, suspending until it completes.
 */
package com.belderix.mxapp.ui

import kotlinx.coroutines.flow.Flow

suspend fun <T> collectMqttInfo(flow: Flow<T>) {
    flow.collect(MQTTInfoCollector())
}
