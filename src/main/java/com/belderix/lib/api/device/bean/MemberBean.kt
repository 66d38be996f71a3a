package com.belderix.lib.api.device.bean

/** A member of a home: its account and name, its role there (0 owner, 1 administrator, 2 user) and its rooms. */
data class MemberBean(
    val member_id: Int,
    val name: String = "",
    val account: String = "",
    val avatar_url: String = "",
    val role: Int = 2,
    val room_ids: List<Int>? = null
)
