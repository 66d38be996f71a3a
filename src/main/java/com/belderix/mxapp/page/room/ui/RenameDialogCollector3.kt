/*
 * Adapts a plain callback into a FlowCollector, forwarding each emitted value to action unchanged.
 */
package com.belderix.mxapp.page.room.ui

import kotlinx.coroutines.flow.FlowCollector

private class RenameDialogCollector3<T>(
    private val action: (value: T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
