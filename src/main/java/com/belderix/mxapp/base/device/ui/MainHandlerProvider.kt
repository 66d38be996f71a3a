/*
 * Supplies a Handler bound to the main looper, creating a new one on each call.
 */
package com.belderix.mxapp.base.device.ui

import android.os.Handler
import android.os.Looper

internal object MainHandlerProvider : () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
