package com.belderix.lib.api.home.bean

/** The home that a share code invites the account to, and who owns it. */
data class FamilyBindShareCode(
    val home_id: Int? = null,
    val owner_name: String? = null,
    val home_name: String? = null
)
