/*
 * Dismisses the given dialog; the string argument, including null, is ignored.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.appcompat.app.AlertDialog

object EditSceneNameDismiss : (AlertDialog, String?) -> Unit {
    override fun invoke(alertDialog: AlertDialog, s: String?) {
        alertDialog.dismiss()
    }
}
