/*
 * Holds a room's id, name, default flag and addresses, each defaulting to zero or false.
 */
package com.belderix.lib.api.device.bean

data class DeviceRoomBean(
    val room_id: Int,
    val name: String,
    val is_default: Boolean = false,
    val group_address: Int = 0,
    val room_address: Int=0,
    val light_group_address: Int = 0,
    val switch_group_address: Int = 0,
)
