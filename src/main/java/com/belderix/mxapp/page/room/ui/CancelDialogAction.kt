/*
 * Shared stateless dialog callback that just cancels the dialog and ignores the text.
 */
package com.belderix.mxapp.page.room.ui

import androidx.appcompat.app.AlertDialog

internal object CancelDialogAction: (AlertDialog, String?) -> Unit {

    override fun invoke(alertDialog: AlertDialog, text: String?) {
        alertDialog.cancel()
    }
}
