/*
 * Dialog callback that cancels the dialog and ignores its string argument.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.appcompat.app.AlertDialog

internal object LocalChooseSceneCancelCallback : (AlertDialog, String?) -> Unit {
    override fun invoke(alertDialog: AlertDialog, s: String?) {
        alertDialog.cancel()
    }
}
