/*
 * Yields creation extras at each call, preferring the optional producer and falling back to the
 * activity's defaults only when that producer is null.
 */
package com.belderix.mxapp.page.room.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

private class RoomDeviceEditExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
