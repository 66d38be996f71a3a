package com.belderix.lib.api.device.bean

import android.os.Parcelable
import com.belderix.mxapp.base.bean.GroupNode
import com.belderix.mxapp.base.bean.PropertyBean
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * A device or a group (device_type 1) as the home's lists show it: for a group, group_id, group_address, name,
 * category_group_image and its member nodes; for a device, its product and mesh uuid. propertys are the properties
 * that its quick switch toggles, with the values the cloud last knew.
 */
@Parcelize
data class DeviceBean(
    @Json(name = "iotid") val iotId: String = "",
    val uuid: String = "",
    @Json(name = "product_key") val productKey: String = "",
    @Json(name = "product_name") val productName: String = "",
    @Json(name = "product_image") val productImage: String = "",
    @Json(name = "nick_name") var nickName: String = "",
    val name: String = "",
    @Json(name = "room_id") var roomId: Int = 0,
    @Json(name = "room_name") var roomName: String? = null,
    val device_type: Int = 0,
    val device_id: Int = 0,
    val group_id: Int = 0,
    val group_address: Int = 0,
    val mesh_address: Int = 0,
    val category_group_image: String = "",
    val online: Boolean = true,
    val nodes: List<GroupNode>? = null,
    val propertys: List<PropertyBean>? = null
) : Parcelable
