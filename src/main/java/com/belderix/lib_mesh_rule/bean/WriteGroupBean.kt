package com.belderix.lib_mesh_rule.bean

/** A group the device joins: group address, master flag and the service (unit) it applies to. */
data class WriteGroupBean(val address: Int, val is_master: Boolean, val service: Int)
