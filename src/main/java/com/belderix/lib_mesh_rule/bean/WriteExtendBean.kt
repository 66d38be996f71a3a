package com.belderix.lib_mesh_rule.bean

/** Extended rules of one type; type 0 binds events to scenes. */
data class WriteExtendBean(val type: Int, val binds: List<WriteBindSceneBean>)
