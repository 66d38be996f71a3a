package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.lib.api.device.bean.DeviceWriteStateBean

/**
 * writtenDevices 的延迟初始化回调。
 */
object WrittenDevicesInitializer : () -> List<DeviceWriteStateBean> {
    // 返回一个新的空列表
    override fun invoke(): List<DeviceWriteStateBean> = mutableListOf()
}
