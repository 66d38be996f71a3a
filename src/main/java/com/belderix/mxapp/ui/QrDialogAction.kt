/*
 * Confirm action for the QR dialog: dismisses it, shows loading, then makes the activity's
 * newHomeId the current home.
 */
package com.belderix.mxapp.ui

import androidx.appcompat.app.AlertDialog

class QrDialogAction(private val activity: MainActivity) : (AlertDialog, String?) -> Unit {
    override fun invoke(dialog: AlertDialog, content : String?) {
        dialog.dismiss()
        activity.showLoading()
        activity.homeVM.setCurrentHome(activity.newHomeId)
    }
}
