package com.belderix.mxapp.ui

import androidx.appcompat.app.AlertDialog

/**
 * Cancel action for the QR dialog; it only dismisses it.
 */
object QrDialogDismiss : (AlertDialog, String?) -> Unit {
    override fun invoke(dialog: AlertDialog, content : String?) {
        dialog.dismiss()
    }
}
