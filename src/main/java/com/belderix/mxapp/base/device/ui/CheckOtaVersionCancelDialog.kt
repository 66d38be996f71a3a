/*
 * Dialog button callback that only cancels the dialog and ignores the input text.
 */
package com.belderix.mxapp.base.device.ui

import androidx.appcompat.app.AlertDialog

object CheckOtaVersionCancelDialog : Function2<AlertDialog, String?, Unit> {

    override fun invoke(alertDialog: AlertDialog, input: String?) {
        alertDialog.cancel()
    }
}
