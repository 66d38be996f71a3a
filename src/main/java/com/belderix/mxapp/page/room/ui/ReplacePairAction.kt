/*
 * Dialog action for replacing a device. It closes the dialog, then routes to the pair-scan screen
 * with the replaced device's product key as a one-item list, its iotId, a display name and its
 * room name.
 */
package com.belderix.mxapp.page.room.ui

import androidx.appcompat.app.AlertDialog
import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.lib_router_api.MxRouter

internal class ReplacePairAction(
        private val device: DeviceBean,
        private val activity: RoomDeviceEditActivity
) : (AlertDialog, String?) -> Unit {

    override fun invoke(dialog: AlertDialog, message: String?) {
        // The dialog is dismissed before navigating, so it is gone when the scan screen opens.
        dialog.dismiss()
        MxRouter.build("/page_pair/PairScanActivity")
                .withStringArrayList("product_key.list", arrayListOf(device.productKey))
                .withString("replaced.iotId", device.iotId)
                // fall back to the product name when the device has no nickname
                .withString("replaced.name", device.nickName.ifEmpty { device.productName })
                .withString("replaced.roomName", device.roomName)
                .navigation(activity)
    }
}
