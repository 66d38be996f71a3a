/*
 * Returns a new empty DeviceRoomBean list on each call, typed as read-only List.
 */
package com.belderix.mxapp.page.device.ui

import com.belderix.lib.api.device.bean.DeviceRoomBean

internal object RecoveryRoomListProvider : () -> List<DeviceRoomBean> {
    override fun invoke(): List<DeviceRoomBean> = ArrayList()
}
