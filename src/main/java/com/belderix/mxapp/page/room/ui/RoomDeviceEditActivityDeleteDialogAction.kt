/*
 * Handles confirmation of the delete dialog: closes it, shows loading, then asks the view model to
 * delete the selected devices, scenes and groups.
 */
package com.belderix.mxapp.page.room.ui

import androidx.appcompat.app.AlertDialog

internal class RoomDeviceEditActivityDeleteDialogAction(
    private val activity: RoomDeviceEditActivity
) : (AlertDialog, String?) -> Unit {
    override fun invoke(dialog: AlertDialog, text: String?) {
        dialog.dismiss()
        activity.showLoading()
        activity.vm.deleteDeviceOrScene(
            activity.selectedIotIds,
            activity.getSelectedSceneIds(),
            activity.getSelectedGroupIds()
        )
    }
}
