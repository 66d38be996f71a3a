/*
 * Maps a device-info JSON object with Moshi, binding snake_case keys to camelCase properties
 * through @Json. The favorite and uuid properties have no annotation, so their keys match the
 * property names.
 */
package com.belderix.lib.api.device.bean

import com.belderix.mxapp.base.bean.ProductInfo
import com.belderix.mxapp.base.utils.ProductInfoManager
import com.squareup.moshi.Json

data class DeviceInfoBean(
    @Json(name = "room_id") val roomId: Int,//房间id
    @Json(name = "room_name") val roomName: String,//房间名称
    @Json(name = "product_key") val productKey: String,
    @Json(name = "product_name") val productName: String,//产品名称
    @Json(name = "product_image") val productImage: String,
    @Json(name = "category_id") val categoryId: Int,
    @Json(name = "device_name") val deviceName: String,
    @Json(name = "nick_name") val nickName: String,
    @Json(name = "share_type") val shareType: Int,//共享类型
    @Json(name = "is_share") val isShare: Boolean,
    val favorite: Boolean,//收藏
    @Json(name = "firmware_version") val firmwareVersion: String,
    @Json(name = "bind_time") val bindTime: Long,
    val uuid: String//设备唯一id
) {
    /**
     * The lookup runs on every call and is not cached, so it reflects whatever ProductInfoManager
     * currently holds for productKey.
     */
    fun getProductInfo(): ProductInfo? = ProductInfoManager.getProductInfo(productKey)
}
