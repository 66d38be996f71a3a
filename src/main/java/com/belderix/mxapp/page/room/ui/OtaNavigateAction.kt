/*
 * Dialog callback that cancels the dialog and then opens an OTA page for the device by iotId,
 * choosing the page from ota_type.
 */
package com.belderix.mxapp.page.room.ui

import androidx.appcompat.app.AlertDialog

import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.lib.api.device.bean.DeviceOtaV3Bean
import com.belderix.lib_router_api.MxRouter

internal class OtaNavigateAction(
    private val deviceOta: DeviceOtaV3Bean,
    private val activity: RoomDeviceEditActivity,
    private val data: DeviceBean
): (AlertDialog, String?) -> Unit {

    override fun invoke(alertDialog: AlertDialog, text: String?) {
        alertDialog.cancel()
        // An ota_type of 2 routes to the mesh page through activity.otaLaunch; any other value
        // routes to the fog page.
        if (deviceOta.ota_type == 2) {
            // The activity keeps this iotId before the mesh page is started.
            activity.otaIotId = data.iotId
            MxRouter
                .build("/page/ota/OTAMeshActivity")
                .withString("iotId", data.iotId)
                .navigation(activity, activity.otaLaunch)
        } else {
            MxRouter
                .build("/page/ota/OTAFogActivity")
                .withString("iotId", data.iotId)
                .navigation(activity)
        }
    }
}
