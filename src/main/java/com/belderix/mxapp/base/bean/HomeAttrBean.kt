package com.belderix.mxapp.base.bean

/** The home's attribute config: whether mesh reconnection is on (1), and the attribute map. */
data class HomeAttrBean(
    val is_open_reconnect: Int = 0,
    val attr_map: Map<String, Any>? = null
)
