/*
 * Stateless start callback for the H5 download that only writes a debug log.
 */
package com.belderix.mxapp.page.room.ui

import com.belderix.lib_log.MXLog

internal object DownloadStartLogger: () -> Unit {

    override fun invoke() {
        MXLog.d("downloadH5", "onStart")
    }
}
