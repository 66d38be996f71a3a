package com.belderix.lib_mesh_rule.bean

/** Binds a property value (a key event) of the device to the scene with this vid. */
data class WriteBindSceneBean(val identifier: String, val value: Any, val vid: Int)
