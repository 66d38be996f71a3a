/*
 * Confirm action of the unbind dialog. It closes the dialog and asks the view model to unbind the
 * device, using the shared-device call when the device is marked shared.
 */
package com.belderix.mxapp.page.device.ui

import androidx.appcompat.app.AlertDialog

internal class UnbindConfirmCallback(
    private val activity: DeviceDetailActivity,
) : (AlertDialog, String?) -> Unit {
    override fun invoke(dialog: AlertDialog, text: String?) {
        dialog.dismiss()
        activity.deviceInfo?.let { deviceInfo ->
            if (deviceInfo.isShare) {
                activity.vm.unBindSharedDevice(listOf(activity.iotId!!))
            } else {
                activity.vm.unBindDevice(listOf(activity.iotId!!))
            }
        }
    }
}
