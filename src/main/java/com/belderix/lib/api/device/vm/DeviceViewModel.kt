/*
 * Turns DeviceRepository calls into what screens consume, in two styles. Most methods return a
 * Flow from launchFlow. getDeviceInfo and the two unbind calls instead post into shared LiveData
 * fields through launchFlowUnit inside launchMain, while setDeviceNickName and setDeviceFavorite
 * report nothing. Callers either pass a ready parameter map or typed arguments, from which the map
 * with the server's keys is built here.
 */
package com.belderix.lib.api.device.vm

import androidx.lifecycle.MutableLiveData
import com.belderix.lib.api.device.api.DeviceRepository
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.lib_http.vm.BaseViewModel
import kotlinx.coroutines.flow.Flow

/**
 * 设备 ViewModel
 */
class DeviceViewModel : BaseViewModel() {

    /**
     * Created on first use, so a view model that never requests data builds no repository.
     */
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
        // Null is replaced by an empty string because Map<String, Any> cannot hold null.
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
        // Same request as setDeviceNickName, but the caller gets the result as a Flow.
        return launchFlow { repository.setDeviceName(mapOf("iotid" to iotId, "nick_name" to name)) }
    }

    /** Sets the device's properties through the cloud: items maps identifiers to values. */
    fun setProperties(iotId: String, items: Map<String, Any>): Flow<NetStateResponse> {
        // Items are nested under one key, e.g. iotId "d1" and items {x=1} send {"iotid": "d1",
        // "items": {"x": 1}}.
        return launchFlow { repository.setProperties(mapOf("iotid" to iotId, "items" to items)) }
    }

    /** The device's details (a DeviceInfoBean) that getDeviceInfo fetches. */
    val deviceInfoState: MutableLiveData<NetStateResponse> by lazy { MutableLiveData() }

    /** The result of unBindDevice and unBindSharedDevice. */
    val unBindState: MutableLiveData<NetStateResponse> by lazy { MutableLiveData() }

    fun getDeviceInfo(iotId: String) {
        // Posts into deviceInfoState; getDeviceInfoFlow sends the same request for callers that do
        // not observe the LiveData.
        launchMain { launchFlowUnit(deviceInfoState) { repository.getDeviceInfo(mapOf("iotid" to iotId)) } }
    }

    fun getDeviceInfoFlow(iotId: String): Flow<NetStateResponse> {
        return launchFlow { repository.getDeviceInfo(mapOf("iotid" to iotId)) }
    }

    /** Renames the device; the result is not reported. */
    fun setDeviceNickName(iotId: String, name: String) {
        // The repository's result is dropped, so a failed rename is not visible to the caller.
        launchMain { repository.setDeviceName(mapOf("iotid" to iotId, "nick_name" to name)) }
    }

    /** Marks the device as often used or not; the result is not reported. */
    fun setDeviceFavorite(iotId: String, favorite: Boolean) {
        launchMain { repository.setDeviceFavorite(mapOf("iotid" to iotId, "favorite" to favorite)) }
    }

    /** Unbinds the owner's devices, which the cloud forgets. */
    fun unBindDevice(iotIds: List<String>) {
        // Shares unBindState with unBindSharedDevice, so an observer sees the latest result of
        // either.
        launchMain { launchFlowUnit(unBindState) { repository.unBindDevice(mapOf("iotids" to iotIds)) } }
    }

    /** Gives back devices that were shared with this account. */
    fun unBindSharedDevice(iotIds: List<String>) {
        launchMain { launchFlowUnit(unBindState) { repository.unBindSharedDevice(mapOf("iotids" to iotIds)) } }
    }

    fun setDevicePropertiesFunction(params: Map<String, Any>): Flow<NetStateResponse> {
        return launchFlow { repository.setDevicePropertiesFunction(params) }
    }

    fun roomListV4(homeId: Int, pageNo: Int, pageSize: Int): Flow<NetStateResponse> {
        return launchFlow {
            repository.roomListV4(mapOf("home_id" to homeId, "page_no" to pageNo, "page_size" to pageSize))
        }
    }

    /** The home's rooms with their mesh room addresses: a list of DeviceRoomBean. */
    fun findRoomList(params: Map<String, Any>): Flow<NetStateResponse> {
        return launchFlow { repository.findRoomList(params) }
    }

    /**
     * The home's factory-recovery state as the envelope's code (10000 by the cloud, 10001 over mesh, 10002 none);
     * these codes are answers, so they come as SUCCESS with their code.
     */
    fun checkHomeRecoveryState(params: Map<String, Any>): Flow<NetStateResponse> {
        return launchFlow {
            val response = repository.checkHomeRecoveryState(params)
            val state = response.state
            // The range is inclusive: code 10001 becomes SUCCESS with the same code, message and
            // data, while any other code, e.g. 0 or 500, passes through unchanged.
            if (state.code in 10000..10002) {
                NetStateResponse(NetState(NetState.Status.SUCCESS, state.code, state.message), response.data)
            } else response
        }
    }

    /** The same state as a HomeRecoveryStateBean. */
    fun getRecoveryStatus(params: Map<String, Any>): Flow<NetStateResponse> {
        return launchFlow { repository.getRecoveryStatus(params) }
    }

    /** The cloud restores the home's data; the devices are written over mesh afterwards. */
    fun startHomeRecovery(homeId: Int): Flow<NetStateResponse> {
        // Body {home_id} only.
        return launchFlow { repository.startHomeRecovery(mapOf("home_id" to homeId)) }
    }

    /** The home's devices to write again: a DeviceListInfoDataBean. */
    fun findRecoveryDeviceList(params: Map<String, Any>): Flow<NetStateResponse> {
        return launchFlow { repository.findRecoveryDeviceList(params) }
    }

    /** What a device holds (a DeviceRuleBean): its key functions, groups, bound scenes and rules. */
    fun getRecoveryDeviceRule(params: Map<String, Any>): Flow<NetStateResponse> {
        return launchFlow { repository.getRecoveryDeviceRule(params) }
    }

    /** Tells the cloud that a device is written again. */
    fun updateRecoveryDeviceWriteState(params: Map<String, Any>): Flow<NetStateResponse> {
        return launchFlow { repository.updateRecoveryDeviceWriteState(params) }
    }

    fun recoveryCompleted(params: Map<String, Any>): Flow<NetStateResponse> {
        return launchFlow { repository.recoveryCompleted(params) }
    }
}
