package com.belderix.lib_mesh_rule.bean

/** A conditional event rule: when the conditions hold, trigger the scenes of the actions as attach says. */
data class WriteCEVTBean(
    val ruleid: Int,
    val conditions: List<WritePropertyBean>,
    val attach: WriteCEVTAttachBean,
    val actions: List<WriteCEVTActionBean>
)
