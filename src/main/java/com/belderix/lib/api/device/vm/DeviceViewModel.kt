package com.belderix.lib.api.device.vm

import com.belderix.lib.api.device.api.DeviceRepository
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.lib_http.vm.BaseViewModel
import kotlinx.coroutines.flow.Flow

/**
 * 设备 ViewModel
 */
class DeviceViewModel : BaseViewModel() {

    private val repository by lazy { DeviceRepository() }

    /** A mesh message sent through the cloud: {home_id, data} as MeshSDKManage.parseDataToCloud builds it. */
    fun sendCloudMeshMessage(params: Map<String, Any>): Flow<NetStateResponse> {
        return launchFlow { repository.sendCloudMeshMessage(params) }
    }

    /** The device's firmware update, a DeviceOtaV3Bean. */
    fun getOtaUpgradeInfoV3(iotId: String): Flow<NetStateResponse> {
        return launchFlow { repository.getOtaUpgradeInfoV3(mapOf("iotid" to iotId)) }
    }

    /** Tells the cloud the version the device runs after an update. */
    fun updateOTAVersion(iotId: String, version: String?): Flow<NetStateResponse> {
        return launchFlow { repository.updateOTAVersion(mapOf("iotid" to iotId, "version" to (version ?: ""))) }
    }

    /** The product's H5 panel: {version, url}. */
    fun getPanelInfo(productKey: String): Flow<NetStateResponse> {
        return launchFlow { repository.getPanelInfo(mapOf("product_key" to productKey)) }
    }

    /** A page of the home's devices and groups: {home_id, page_no, page_size, type, room_id?}. */
    fun findDevices(params: Map<String, Any>): Flow<NetStateResponse> {
        return launchFlow { repository.findDevicesV3(params) }
    }

    fun setDeviceName(iotId: String, name: String): Flow<NetStateResponse> {
        return launchFlow { repository.setDeviceName(mapOf("iotid" to iotId, "nick_name" to name)) }
    }

    /** Sets the device's properties through the cloud: items maps identifiers to values. */
    fun setProperties(iotId: String, items: Map<String, Any>): Flow<NetStateResponse> {
        return launchFlow { repository.setProperties(mapOf("iotid" to iotId, "items" to items)) }
    }
}
