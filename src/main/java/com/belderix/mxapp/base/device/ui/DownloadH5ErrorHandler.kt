/*
 * Error callback for the H5 panel download that logs the code and message, clears the product's
 * saved panel version, and still opens the H5 panel.
 */
package com.belderix.mxapp.base.device.ui

import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.lib_log.MXLog
import com.belderix.mxapp.base.device.utils.DeviceManage

/**
 * 下载H5面板错误时的处理方式
 */
class DownloadH5ErrorHandler(
    private val data: DeviceBean,
    private val fragment: MXDeviceFragment
) : Function2<Int, String?, Unit> {

    override fun invoke(code: Int, message: String?) {
        MXLog.d("downloadH5", "onError->$code,$message")
        DeviceManage.savePanelVersion(data.productKey, "")
        fragment.toH5Panel(data)
    }
}
