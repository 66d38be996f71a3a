package com.belderix.lib_mesh_rule.bean

/** A one-click (local scene) rule: run the actions when the scene with this vid is triggered. */
data class WriteOneClickBean(val ruleid: Int, val vid: Int, val actions: List<WritePropertyBean>)
