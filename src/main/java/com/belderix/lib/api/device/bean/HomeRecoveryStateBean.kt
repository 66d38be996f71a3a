package com.belderix.lib.api.device.bean

/**
 * The home's factory-recovery state: 0 none, 1 the cloud restores the data, 2 the devices are written over mesh.
 */
data class HomeRecoveryStateBean(
    val recovery_status: Int? = null
)
