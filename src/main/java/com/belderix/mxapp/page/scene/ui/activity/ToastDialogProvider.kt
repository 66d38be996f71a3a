/*
 * Factory callback that creates a new toast dialog on each call.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.page.scene.ui.dialog.ToastDialog

object ToastDialogProvider : () -> ToastDialog {

    override fun invoke(): ToastDialog {
        return ToastDialog()
    }
}
