/*
 * Dialog callback that cancels the dialog and opens an OTA page for the device, picking the page
 * by OTA type.
 */
package com.belderix.mxapp.base.device.ui

import androidx.appcompat.app.AlertDialog
import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.lib.api.device.bean.DeviceOtaV3Bean
import com.belderix.lib_router_api.MxRouter

class CheckOtaVersionNavDialog(
    private val ota: DeviceOtaV3Bean,
    private val fragment: MXDeviceFragment,
    private val data: DeviceBean
) : Function2<AlertDialog, String?, Unit> {

    override fun invoke(alertDialog: AlertDialog, input: String?) {
        alertDialog.cancel()
        // Type 2 opens the mesh OTA page through the fragment's otaBleLauncher so the result
        // returns to the fragment, and the iotId is stored on the fragment first.
        if (ota.ota_type == 2) {
            fragment.otaIotId = data.iotId
            MxRouter.build("/page/ota/OTAMeshActivity")
                .withString("iotId", data.iotId)
                .navigation(fragment.requireContext(), fragment.otaBleLauncher);
        } else {
            // Any other type opens the fog OTA page without waiting for a result.
            MxRouter.build("/page/ota/OTAFogActivity")
                .withString("iotId", data.iotId)
                .navigation(fragment.requireContext())
        }
    }
}
