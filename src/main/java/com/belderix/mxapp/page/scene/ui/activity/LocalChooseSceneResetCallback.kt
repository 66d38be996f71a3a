/*
 * Dialog callback that cancels the dialog and then calls reset on the activity passed in; the
 * string argument is unused.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.appcompat.app.AlertDialog

internal class LocalChooseSceneResetCallback(
    private val activity: LocalChooseSceneActivity
) : (AlertDialog, String?) -> Unit {
    override fun invoke(alertDialog: AlertDialog, s: String?) {
        alertDialog.cancel()
        activity.reset()
    }
}
