/*
 * Start callback for the H5 panel download that only logs a debug line.
 */
package com.belderix.mxapp.base.device.ui

import com.belderix.lib_log.MXLog

object DownloadH5StartLogger : () -> Unit {

    override fun invoke() {
        MXLog.d("downloadH5", "onStart")
    }
}
