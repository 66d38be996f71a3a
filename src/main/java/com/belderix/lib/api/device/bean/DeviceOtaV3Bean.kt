package com.belderix.lib.api.device.bean

/**
 * OtaV3.0云端增量升级配置
 * @param oss_url ota地址
 * @param version 新版本号
 * @param current_version 当前版本号
 * @param remark 描述 *
 * @param algorithms 1: AES签名 2: ECC签名
 * @param sign_method    "ALL_HASH_MD5" :全文件（一个文件）MD5  SHA256: 全文件（一个文件）SHA256
 * @param sign :签名
 * @param module :OTA模块
 * @param task_id 任务id,增量开发有任务id,普通开发无任务id,无法使用增量排程
 * @param upgrade_type "T_N" :N-T  "T-L" :T-L  "0" 普通开发
 * @param description :ota升级时使用的通知文案，特别适用于增量升级，它描述了从哪个版本升级的具体内容
 * @param ota_type :是否展示升级提示  0-使用默认的升级提示（默认）。 1- 使用升级提示语
 * @param need_app_confirm :是否应用侧确认升级
 */
data class DeviceOtaV3Bean(
    val oss_url: String,
    val upgrade_type: String,
    val version: String,
    val current_version: String,
    val algorithms: Int,
    val remark: String,
    val sign: String,
    val sign_method: String,
    val module: String?,
    val task_id: Int?,
    val description: String,
    val need_app_confirm: Boolean?,
    val ota_type: Int,
)
