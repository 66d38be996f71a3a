package com.belderix.lib_mesh_rule.bean

/** A scene a conditional event rule triggers. */
data class WriteCEVTActionBean(val vid: Int)
