package com.belderix.lib.api.device.bean

/**
 * The home's devices for a factory-recovery re-sync, each with its recovery_status (0: still to write).
 */
data class DeviceListInfoDataBean(
    val items: List<DeviceWriteStateBean> = emptyList()
)
