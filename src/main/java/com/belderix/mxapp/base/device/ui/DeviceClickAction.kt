/*
 * Click callback that asks the fragment to load panel info for one device.
 */
package com.belderix.mxapp.base.device.ui

import com.belderix.lib.api.device.bean.DeviceBean

internal class DeviceClickAction(
    private val bean: DeviceBean,
    private val fragment: MXDeviceFragment
) : () -> Unit {
    override fun invoke() {
        // If nodes are null or empty, nothing happens.
        if (!bean.nodes.isNullOrEmpty()) {
            fragment.getPanelInfo(bean)
        }
    }
}
