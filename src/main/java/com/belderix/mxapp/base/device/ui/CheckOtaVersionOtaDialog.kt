/*
 * Dialog callback that cancels the dialog and, when the upgrade type is "1", asks the fragment to
 * fetch the device's panel info.
 */
package com.belderix.mxapp.base.device.ui

import androidx.appcompat.app.AlertDialog
import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.lib.api.device.bean.DeviceOtaV3Bean

class CheckOtaVersionOtaDialog(
    private val ota: DeviceOtaV3Bean,
    private val fragment: MXDeviceFragment,
    private val data: DeviceBean
) : Function2<AlertDialog, String?, Unit> {

    override fun invoke(alertDialog: AlertDialog, input: String?) {
        alertDialog.cancel()
        // upgrade_type is compared as a string, so any other value, including null, only closes
        // the dialog.
        if (ota.upgrade_type == "1") {
            fragment.getPanelInfo(data)
        }
    }
}
