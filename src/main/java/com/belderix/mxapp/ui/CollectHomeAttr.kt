/*
 * Collects the flow with a FindHomeAttrCollector, suspending until it completes.
 */
package com.belderix.mxapp.ui

import kotlinx.coroutines.flow.Flow

suspend fun <T> collectHomeAttr(flow: Flow<T>) {
    flow.collect(FindHomeAttrCollector())
}
