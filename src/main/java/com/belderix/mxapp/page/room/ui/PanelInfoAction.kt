/*
 * Dialog callback that cancels the dialog first and then asks the activity to fetch panel
 * information for the bound device.
 */
package com.belderix.mxapp.page.room.ui

import androidx.appcompat.app.AlertDialog

import com.belderix.lib.api.device.bean.DeviceBean

internal class PanelInfoAction(
    private val activity: RoomDeviceEditActivity,
    private val data: DeviceBean
): (AlertDialog, String?) -> Unit {

    override fun invoke(alertDialog: AlertDialog, text: String?) {
        alertDialog.cancel()
        activity.getPanelInfo(data)
    }

}
