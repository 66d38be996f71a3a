/*
 * Dialog callback that treats the entered text as an H5 panel URL and opens the device panel page
 * with that URL and the device bean.
 */
package com.belderix.mxapp.base.device.ui

import androidx.appcompat.app.AlertDialog
import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.device.utils.DeviceDataCenter

class CheckOtaVersionH5Dialog(
    private val data: DeviceBean,
    private val fragment: MXDeviceFragment
) : Function2<AlertDialog, String?, Unit> {

    override fun invoke(alertDialog: AlertDialog, input: String?) {
        alertDialog.cancel()
        // The non-null assertion throws on null input, and by then the dialog is already
        // cancelled.
        val h5URL = input!!.trim()
        // Trimmed input of 20 characters or fewer is dropped without navigating, while a longer
        // URL is stored in DeviceDataCenter before the page opens.
        if (h5URL.length > 20) {
            DeviceDataCenter.debugH5URL = h5URL
            MxRouter
                .build("/page_device/DevicePanelActivity")
                .withString("web_view_path", h5URL)
                .withParcelable("device.bean", data)
                .navigation(fragment.requireContext())
        }
    }
}
