/*
 * Forwards every element of the flow to the callback, suspending until the flow completes or is
 * cancelled.
 */
package com.belderix.mxapp.page.room.ui

import com.belderix.lib_http.response.NetStateResponse
import kotlinx.coroutines.flow.Flow

suspend fun Flow<NetStateResponse>.collectRenameState(
    onStateChanged: (NetStateResponse) -> Unit
) {
    collect { onStateChanged(it) }
}
