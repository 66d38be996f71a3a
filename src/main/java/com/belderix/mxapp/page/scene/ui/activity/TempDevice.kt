/*
 * Holds one device's identity, product, room and category details, with optional group nodes and
 * properties, as an immutable value. Only room_id and room_name must be supplied; every other
 * field has a default.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.base.bean.GroupNode
import com.belderix.mxapp.base.bean.PropertyBean

data class TempDevice(
    val iotid: String? = null,
    val room_id: Int,
    val room_name: String,
    val product_key: String? = null,
    val product_name: String? = null,
    val product_image: String? = null,
    val nick_name: String = "",
    val uuid: String? = null,
    val group_id: Int = 0,
    val category_id: Int = 0,
    val category_group_image: String? = null,
    val name: String? = null,
    val nodes: List<GroupNode>? = null,
    val propertys: List<PropertyBean>? = null
)
