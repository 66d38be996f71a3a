/*
 * Creates a Handler on the main looper, so posted work runs on the UI thread.
 */
package com.belderix.mxapp.page.room.ui

import android.os.Handler
import android.os.Looper

internal object RoomDeviceEditActivityHandlerInitializer : () -> Handler {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}
