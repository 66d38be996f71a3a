/*
 * Dialog button callback that opens the about page through the router with the fragment's context,
 * then cancels the dialog, ignoring the input text.
 */
package com.belderix.mxapp.base.device.ui

import androidx.appcompat.app.AlertDialog
import com.belderix.lib_router_api.MxRouter

class CheckOtaVersionAboutDialog(private val fragment: MXDeviceFragment) : Function2<AlertDialog, String?, Unit> {

    override fun invoke(alertDialog: AlertDialog, input: String?) {
        MxRouter.build("/page/mine/AboutActivity")
            .navigation(fragment.requireContext())
        alertDialog.cancel()
    }
}
