package com.belderix.lib.api.device.bean

/**
 * A member of a home: role 0 the owner, 1 an administrator, 2 a user, who reaches only the rooms room_ids.
 */
data class MemberBean(
    val member_id: Int = 0,
    val name: String = "",
    val account: String = "",
    val avatar_url: String = "",
    val role: Int = 0,
    val room_ids: List<Int>? = null
)
