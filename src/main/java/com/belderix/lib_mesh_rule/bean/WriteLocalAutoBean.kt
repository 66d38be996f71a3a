package com.belderix.lib_mesh_rule.bean

/** A local automation: run the actions when the device at meshAddress reports identifier = value. */
data class WriteLocalAutoBean(
    val meshAddress: Int,
    val ruleid: Int,
    val identifier: String,
    val value: Any,
    val actions: List<WritePropertyBean>
)
