/*
 * Dialog callback that only dismisses the dialog and ignores the message argument.
 */
package com.belderix.mxapp.page.room.ui

import androidx.appcompat.app.AlertDialog

internal object ReplaceDialogDismiss : (AlertDialog, String?) -> Unit {
    override fun invoke(dialog: AlertDialog, message: String?) {
        dialog.dismiss()
    }
}
