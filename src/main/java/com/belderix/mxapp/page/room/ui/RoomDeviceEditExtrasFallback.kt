/*
 * Supplies creation extras on demand: the given producer's result when a producer is set,
 * otherwise the activity's default creation extras.
 */
package com.belderix.mxapp.page.room.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

private class RoomDeviceEditExtrasFallback(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
