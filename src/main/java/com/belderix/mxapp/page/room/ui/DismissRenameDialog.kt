/*
 * Closes the given alert dialog; the name argument is ignored.
 */
package com.belderix.mxapp.page.room.ui

import androidx.appcompat.app.AlertDialog

internal object DismissRenameDialog : (AlertDialog, String?) -> Unit {
    override fun invoke(dialog: AlertDialog, name: String?) {
        dialog.dismiss()
    }
}
