package com.belderix.lib.api.device.bean

/**
 * @param remind : true - 强制升级 false - 非强制升级
 */
data class OtaUpgradeRemindBean(val remind: Boolean)
