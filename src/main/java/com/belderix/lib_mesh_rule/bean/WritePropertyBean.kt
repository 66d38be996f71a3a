package com.belderix.lib_mesh_rule.bean

/** A property to write: its identifier in the attribute config and its value. */
data class WritePropertyBean(val identifier: String, val value: Any)
