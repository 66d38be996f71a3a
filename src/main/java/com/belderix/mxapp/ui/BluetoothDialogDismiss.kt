/*
 * Cancel action for the Bluetooth dialog; it only dismisses the dialog and ignores the content.
 */
package com.belderix.mxapp.ui

import androidx.appcompat.app.AlertDialog

object BluetoothDialogDismiss : (AlertDialog, String?) -> Unit {
    override fun invoke(dialog: AlertDialog, content : String?) {
        dialog.dismiss()
    }
}
