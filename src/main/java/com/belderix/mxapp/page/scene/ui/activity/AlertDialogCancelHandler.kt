/*
 * Stateless callback that cancels the given dialog, ignoring the text argument.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.appcompat.app.AlertDialog

object AlertDialogCancelHandler : (AlertDialog, String?) -> Unit {

    override fun invoke(alertDialog: AlertDialog, text: String?) {
        alertDialog.cancel()
    }
}
