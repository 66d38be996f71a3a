/*
 * Extension on SmartHomeViewModel that packs element type, control type and cloud parameters into
 * one request map for the repository's setHomeProperties.
 */
package com.belderix.lib.api.smart_home.viewmodel

/**
 * 设置家居属性
 */
suspend fun SmartHomeViewModel.setSmartHomeProperties(
    elementType: String,
    controlType: Int,
    cloudParams: Map<String, Any>,
    homeId: Int?,
    roomId: Int?,
    iotId: String?
) = repository.setHomeProperties(mutableMapOf<String, Any>().apply {
    put("type", elementType)
    put("obj_type", controlType)
    put("items", cloudParams)
    // Null ids are left out of the map instead of being sent as null values.
    homeId?.let { put("home_id", it) }
    roomId?.let { put("room_id", it) }
    iotId?.let { put("iotid", it) }
})
