package com.belderix.mxapp.base.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A device or a group (group_id set) that a scene can use, as the scene pickers list them.
 */
@Parcelize
data class SceneDeviceBean(
    val iotid: String? = null,
    val uuid: String? = null,
    val name: String = "",
    val image: String = "",
    val product_image: String = "",
    val product_name: String = "",
    val product_key: String = "",
    val nick_name: String? = null,
    val category_id: Int = 0,
    val category_group_image: String = "",
    val group_id: Int? = null,
    val nodes: List<GroupNode>? = null,
    var propertys: List<PropertyBean>? = null,
    val room_id: Int = 0,
    val room_name: String = ""
) : Parcelable {
    var isChecked: Boolean = false
    var position: Int = 0
}
