package com.belderix.lib.api.ccsmart.bean

/**
 * An item of the CCSmart lists: a device (product_image, nick_name, product_name), a scene (icon_image, icon_color
 * as hex without '#', name) or a group (category_group_image, name), as CCSmartEnum tells.
 */
data class BaseBean(
    val product_image: String = "",
    val nick_name: String? = null,
    val product_name: String = "",
    val icon_image: String = "",
    val icon_color: String = "",
    val name: String = "",
    val category_group_image: String = ""
)
