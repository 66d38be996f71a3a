/*
 * Button callback that cancels the dialog it receives, ignoring the string.
 */
package com.belderix.mxapp.ui

import androidx.appcompat.app.AlertDialog

internal object CancelUpgradeDialogAction :
    (AlertDialog, String) -> Unit {

    override fun invoke(dialog: AlertDialog, s: String) {
        dialog.cancel()
    }
}
