/*
 * Edit-mode favorite devices; the room list is optional and defaults to null.
 */
package com.belderix.lib.api.smart_home.bean

import com.belderix.lib.api.device.bean.DeviceBean

data class SmartHomeEditFavoriteDevice(
    val device: List<DeviceBean>,
    val room :List<SmartHomeRoomBean>? = null
)
