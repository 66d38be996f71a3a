/*
 * Dialog callback that only dismisses the dialog and ignores its text argument.
 */
package com.belderix.mxapp.page.room.ui

import androidx.appcompat.app.AlertDialog

internal object RoomDeviceEditActivityDismissDialog : (AlertDialog, String?) -> Unit {
    override fun invoke(dialog: AlertDialog, text: String?) {
        dialog.dismiss()
    }
}
