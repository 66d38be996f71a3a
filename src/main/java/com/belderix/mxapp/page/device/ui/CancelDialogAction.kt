/*
 * Dialog callback that only cancels the dialog and ignores the text.
 */
package com.belderix.mxapp.page.device.ui

import androidx.appcompat.app.AlertDialog

internal object CancelDialogAction : (AlertDialog, String?) -> Unit {
    override fun invoke(dialog: AlertDialog, text: String?) {
        dialog.cancel()
    }
}
