package com.belderix.lib.api.device.bean

/**
 * Only remark and current_version may be null; all other fields are non-nullable.
 */
data class DeviceOtaBean(
    val algorithms: Int,//加密类型 0. 未加密；1. MD5；2. SHA256
    val hash: String,
    val oss_url: String,//固件链接
    val upgrade_type: Int,// 升级类型 0. 兼容升级；1. 强制升级
    val version: String,//升级版本号
    val remark: String?,//升级包描述
    val current_version: String?
)
