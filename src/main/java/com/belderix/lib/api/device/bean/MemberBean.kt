package com.belderix.lib.api.device.bean

/** A member of a home: role 0 owner, 1 administrator, 2 user; a user reaches only the rooms in room_ids. */
data class MemberBean(
    val member_id: Int = 0,
    val name: String = "",
    val account: String = "",
    val avatar_url: String = "",
    val role: Int = 2,
    val room_ids: List<Int>? = null
)
