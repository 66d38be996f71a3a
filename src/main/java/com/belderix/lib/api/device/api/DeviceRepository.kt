/*
 * Hands DeviceApi's class to BaseRepository, which exposes the service as apiService. Each method
 * is a one-line suspend wrapper, so a new endpoint needs a DeviceApi method and a matching line
 * here. The NetStateResponse that stateApiCall returns is what DeviceViewModel passes on through
 * launchFlow or launchFlowUnit.
 */
package com.belderix.lib.api.device.api

import com.belderix.lib_http.repository.BaseRepository

/**
 * Each method passes its params to the DeviceApi call of the same name, through stateApiCall.
 */
class DeviceRepository : BaseRepository<DeviceApi>(DeviceApi::class.java) {

    /**
     * Keeps the versioned endpoint's name; DeviceViewModel exposes it as findDevices.
     */
    suspend fun findDevicesV3(params: Map<String, Any>) = stateApiCall { apiService.findDevicesV3(params) }

    suspend fun updateDeviceLocation(params: Map<String, Any>) = stateApiCall { apiService.updateDeviceLocation(params) }

    suspend fun updateRoomDevice(params: Map<String, Any>) = stateApiCall { apiService.updateRoomDevice(params) }

    suspend fun unBindDevice(params: Map<String, Any>) = stateApiCall { apiService.unBindDevice(params) }

    suspend fun getAllProperties(params: Map<String, Any>) = stateApiCall { apiService.getAllProperties(params) }

    suspend fun setProperties(params: Map<String, Any>) = stateApiCall { apiService.setProperties(params) }

    suspend fun sendCloudMeshMessage(params: Map<String, Any>) = stateApiCall { apiService.sendCloudMeshMessage(params) }

    suspend fun getOtaUpgradeInfoV3(params: Map<String, Any>) = stateApiCall { apiService.getOtaUpgradeInfoV3(params) }

    suspend fun updateOTAVersion(params: Map<String, Any>) = stateApiCall { apiService.updateOTAVersion(params) }

    /**
     * Keyed by product_key, unlike the iotid-keyed device calls around it.
     */
    suspend fun getPanelInfo(params: Map<String, Any>) = stateApiCall { apiService.getPanelInfo(params) }

    suspend fun setDeviceName(params: Map<String, Any>) = stateApiCall { apiService.setDeviceName(params) }

    suspend fun getDeviceInfo(params: Map<String, Any>) = stateApiCall { apiService.getDeviceInfo(params) }

    suspend fun setDeviceFavorite(params: Map<String, Any>) = stateApiCall { apiService.setDeviceFavorite(params) }

    /**
     * DeviceViewModel reports this and unBindDevice into the same unBindState.
     */
    suspend fun unBindSharedDevice(params: Map<String, Any>) = stateApiCall { apiService.unBindSharedDevice(params) }

    suspend fun setDevicePropertiesFunction(params: Map<String, Any>) = stateApiCall { apiService.setDevicePropertiesFunction(params) }

    suspend fun roomListV4(params: Map<String, Any>) = stateApiCall { apiService.roomListV4(params) }

    suspend fun findRoomList(params: Map<String, Any>) = stateApiCall { apiService.findRoomList(params) }

    /**
     * Returns the codes 10000 to 10002 as stateApiCall reports them;
     * DeviceViewModel.checkHomeRecoveryState rewraps them as SUCCESS.
     */
    suspend fun checkHomeRecoveryState(params: Map<String, Any>) = stateApiCall { apiService.checkHomeRecoveryState(params) }

    suspend fun getRecoveryStatus(params: Map<String, Any>) = stateApiCall { apiService.getRecoveryStatus(params) }

    suspend fun startHomeRecovery(params: Map<String, Any>) = stateApiCall { apiService.startHomeRecovery(params) }

    suspend fun findRecoveryDeviceList(params: Map<String, Any>) = stateApiCall { apiService.findRecoveryDeviceList(params) }

    suspend fun getRecoveryDeviceRule(params: Map<String, Any>) = stateApiCall { apiService.getRecoveryDeviceRule(params) }

    suspend fun updateRecoveryDeviceWriteState(params: Map<String, Any>) = stateApiCall { apiService.updateRecoveryDeviceWriteState(params) }

    suspend fun recoveryCompleted(params: Map<String, Any>) = stateApiCall { apiService.recoveryCompleted(params) }
}
