/*
 * Dialog button callback that opens the about page through the router, using the activity as
 * context, and then cancels the dialog.
 */
package com.belderix.mxapp.page.room.ui

import androidx.appcompat.app.AlertDialog

import com.belderix.lib_router_api.MxRouter

internal class AboutNavigateAction(
    private val activity: RoomDeviceEditActivity,
): (AlertDialog, String?) -> Unit {

    override fun invoke(alertDialog: AlertDialog, text: String?) {
        MxRouter
            .build("/page/mine/AboutActivity")
            .navigation(activity)
        // The dialog is cancelled only after the route call returns.
        alertDialog.cancel()
    }
}
