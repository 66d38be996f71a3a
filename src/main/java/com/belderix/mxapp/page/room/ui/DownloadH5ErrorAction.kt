/*
 * Error callback for the H5 panel download: it logs the code and message, saves an empty panel
 * version for the product key, and then still opens the H5 panel.
 */
package com.belderix.mxapp.page.room.ui

import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.lib_log.MXLog
import com.belderix.mxapp.base.device.utils.DeviceManage

internal class DownloadH5ErrorAction(
    private val data: DeviceBean,
    private val activity: RoomDeviceEditActivity,
) : (Int, String?) -> Unit {

    override fun invoke(code: Int, message: String?) {
        MXLog.d("downloadH5", "onError->$code,$message")
        DeviceManage.savePanelVersion(data.productKey, "")
        activity.toH5Panel(data)
    }
}
