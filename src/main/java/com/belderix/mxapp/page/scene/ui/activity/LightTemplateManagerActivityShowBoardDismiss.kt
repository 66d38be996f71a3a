/*
 * A dialog action that dismisses the dialog and ignores whatever text was entered.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.appcompat.app.AlertDialog

internal object LightTemplateManagerActivityShowBoardDismiss : (AlertDialog, String?) -> Unit {
    override fun invoke(
        alert: AlertDialog,
        content: String?,
    ) {
        alert.dismiss()
    }
}
