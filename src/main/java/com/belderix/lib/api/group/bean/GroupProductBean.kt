package com.belderix.lib.api.group.bean

/** A product category that a group can be made of. */
data class GroupProductBean(
    val category_id: Int,
    val category_name: String
)
