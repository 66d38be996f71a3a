/*
 * Plain room record. Every field after room_id and name defaults to zero, false or null when it is
 * omitted.
 */
package com.belderix.mxapp.base.bean

data class RoomBean(
    val room_id: Int,
    val name: String,
    val device_count: Int = 0,
    val bg_color: String? = null,
    val is_default: Boolean = false,
    val group_address: Int = 0,
    val room_address: Int = 0,
    val light_group_address: Int = 0,
    val switch_group_address: Int = 0
)
