/*
 * Callback that calls the application's finishAllActivity, then ends the process with status 0.
 */
package com.belderix.mxapp.ui

import com.belderix.mxapp.base.MXBusinessApplication
import kotlin.system.exitProcess

internal object ExitAppAction : () -> Unit {

    override fun invoke() {
        exitApp()
    }

    private fun exitApp() {
        MXBusinessApplication.mxBusinessApp.finishAllActivity()
        exitProcess(0)
    }
}
