package com.belderix.lib_mesh_rule.bean

/** How a conditional event rule fires: delay before it, and the trigger method. */
data class WriteCEVTAttachBean(val delayTime: Int, val triggerMethod: Int)
