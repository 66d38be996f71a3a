/*
 * Runs as a no-argument callback that asks the activity for panel info on bean, treated as a
 * DeviceBean.
 */
package com.belderix.mxapp.page.room.ui

import com.belderix.lib.api.device.bean.DeviceBean

/**
 * bean must be a non-null DeviceBean, because the cast in invoke throws on null or on any other
 * type.
 */
internal class RoomDeviceEditActivityGroupPanel(
    val  bean: Any?,
    val  activity: RoomDeviceEditActivity,
) : Function0<Unit> {
    override fun invoke() {
        // Panel info is requested only when the device has at least one node.
        if (!(bean as DeviceBean).nodes.isNullOrEmpty()) {
            activity.getPanelInfo(bean)
        }
    }
}
