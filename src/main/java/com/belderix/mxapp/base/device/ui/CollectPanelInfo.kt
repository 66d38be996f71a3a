package com.belderix.mxapp.base.device.ui

import kotlinx.coroutines.flow.Flow

/**
 * Suspends until the flow completes, with no lifecycle bound on collection.
 */
private suspend inline fun <T> Flow<T>.collectPanelInfo(
    crossinline action: (T) -> Unit
) {
    collect { action(it) }
}
