/*
 * Builds request maps keyed by server field names for a home's rooms, scenes, groups, devices and
 * members, and hands each map to RoomRepository or DeviceRepository. Most methods return the Flow
 * that the base class's launchFlow wraps around a single repository call, so the caller decides
 * when to collect it. Creating, updating and deleting a room work differently: they run inside
 * launchMain and push their result into a dedicated LiveData that the screen observes. Optional
 * arguments are left out of the map when they are null or blank, so the server receives only the
 * fields the caller actually set. deleteDeviceOrScene runs up to three deletions at once and posts
 * one combined outcome.
 */
package com.belderix.lib.api.room.viewmodel

import androidx.lifecycle.MutableLiveData
import com.belderix.lib.api.device.api.DeviceRepository
import com.belderix.lib.api.room.api.RoomRepository
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.lib_http.vm.BaseViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow

class RoomViewModel : BaseViewModel() {

    /**
     * Both repositories are created on first use and then shared by every call made on this view
     * model.
     */
    internal val deviceRepository by lazy {
        DeviceRepository()
    }

    internal val repository by lazy {
        RoomRepository()
    }

    fun roomListV4(param: Map<String, Any>): Flow<NetStateResponse> {
        return launchFlow {
            repository.roomListV4(param)
        }
    }

    // 创建房间组流返回
    val createRoomState: MutableLiveData<NetStateResponse> by lazy { MutableLiveData() }

    fun createRoom(homeId: Int, name: String, bgColor: String?=null) {
        launchMain {
            launchFlowUnit(createRoomState) {
                val param: MutableMap<String, Any> = HashMap()
                param["home_id"] = homeId
                param["name"] = name
                // A null or blank colour leaves out bg_color, so the request then carries only
                // home_id and name.
                if (bgColor != null && !bgColor.isBlank()) {
                    param["bg_color"] = bgColor
                }
                repository.createRoom(param)
            }
        }
    }

    // 修改房间状态
    val updateRoomState: MutableLiveData<NetStateResponse> by lazy { MutableLiveData() }

    fun updateRoom(roomId: Int, name: String?, bgColor: String?) {
        launchMain {
            launchFlowUnit(updateRoomState) {
                val param: MutableMap<String, Any> = HashMap()
                param["room_id"] = roomId
                // Each optional field is checked on its own, so if both name and bgColor are
                // blank, only room_id is sent.
                if (name != null && !name.isBlank()) {
                    param["name"] = name
                }
                if (bgColor !=null && !bgColor.isBlank()) {
                    param["bg_color"] = bgColor
                }
                repository.updateRoom(param)
            }
        }
    }

    /**
     * 删除房间
     */
    val deleteRoomState: MutableLiveData<NetStateResponse> by lazy { MutableLiveData() }

    fun deleteRoom(roomId: Int) {
        launchMain {
            launchFlowUnit(deleteRoomState) { repository.deleteRoom(mapOf("room_id" to roomId)) }
        }
    }

    /**
     * 房间-一键情景列表
     */
    fun findRoomScene(
        homeId: Int,
        roomId: Int,
        pageSize: Int = 199,
        pageNo: Int = 1
    ): Flow<NetStateResponse> {
        // By default this requests page 1 with 199 entries, and the fixed scene_types value limits
        // the list to one-click scenes.
        val param: MutableMap<String, Any> = mutableMapOf<String, Any>(
            "home_id" to homeId,
            "page_size" to pageSize,
            "page_no" to pageNo,
            "scene_types" to "one_click"
        )
        // A roomId of 0 or below leaves out room_id; for example, findRoomScene(5, 0) asks for the
        // one-click scenes of home 5 with no room filter.
        if (roomId > 0) {
            param["room_id"] = roomId
        }
        return launchFlow { repository.getSceneList(param) }
    }

    /**
     * 获取设备列表
     */
    fun findDevicesV3(param: Map<String, Any>): Flow<NetStateResponse> {
        return launchFlow {
            deviceRepository.findDevicesV3(param)
        }
    }

    /**
     *    设备换房间
     */
    fun setDeviceRoomFlow(iotId: String, roomId: Int): Flow<NetStateResponse> {
        // iotId goes under the lowercase iotid key, and the pair moves that one device into
        // roomId.
        return launchFlow {
            val param: Map<String, Any> = mapOf(
                "room_id" to roomId,
                "iotid" to iotId
            )
            deviceRepository.updateDeviceLocation(param)
        }
    }

    /**
     * 更新房间设备
     */
    fun updateRoomDevice(roomId: Int, deviceIds: List<Map<String, Int>>, homeId: Int): Flow<NetStateResponse> {
        // Each map in deviceIds is passed through unchanged under the device key.
        val param = mapOf(
            "room_id" to roomId,
            "device" to deviceIds,
            "home_id" to homeId
        )
        return launchFlow { deviceRepository.updateRoomDevice(param) }
    }

    /**
     * 房间排序
     */
    fun orderRoom(homeId: Int, rooms: List<Int>): Flow<NetStateResponse> {
        val param = mapOf(
            "home_id" to homeId,
            "rooms" to rooms
        )
        // The list is passed as given, so the order of its room ids is the order sent.
        return launchFlow { repository.orderRoom(param) }
    }

    /**
     *   房间列表推荐匹配
     */
    fun roomRecommend(): Flow<NetStateResponse> {
        return launchFlow { repository.roomRecommend() }
    }

    /**
     *  获取用户信息
     */
    fun getUserInfo(): Flow<NetStateResponse> {
        return launchFlow { repository.getUserInfo() }
    }

    /**
     * 修改成员信息
     */
    fun updateMember(
        home_id: Int,
        member_id: Int,
        name: String?,
        role: Int?,
        roomList: List<Int>?
    ): Flow<NetStateResponse> {
        val param = HashMap<String, Any>()
        param["home_id"] = home_id
        param["member_id"] = member_id
        // A blank name and an empty room list are dropped, while any non-null role, including 0,
        // is sent.
        name?.takeIf { it.isNotBlank() }?.let { param["name"] = it }
        role?.let { param["role"] = it }
        roomList?.takeIf { it.isNotEmpty() }?.let { param["room_ids"] = it }
        return launchFlow { repository.updateMember(param) }
    }

    val updateDeviceLocationState = MutableLiveData<NetStateResponse>()

    // 生成邀请码
    fun generateInviteCode(
        type: Int,
        homeId: Int,
        role: Int = 2,
        roomIds: List<Int>? = null
    ): Flow<NetStateResponse> {
        val param = HashMap<String, Any>()
        param["type"] = type
        param["home_id"] = homeId
        param["role"] = role
        // Unlike updateMember, an empty roomIds list is still sent as room_ids; only null leaves
        // it out.
        roomIds?.let { param["room_ids"] = roomIds }
        return launchFlow { repository.generateShareFamilyCode(param) }
    }


    fun shareFamilyByAccount(
        homeId: Int,
        account: String,
        area: String?,
        role: Int = 2,
        roomIds: List<Int>? = null,
    ): Flow<NetStateResponse> {
        val param = HashMap<String, Any>()
        param["home_id"] = homeId
        param["account"] = account
        // A blank area is skipped, and role defaults to 2, as it does in generateInviteCode.
        area?.takeIf { it.isNotBlank() }?.let { param["area"] = it }
        param["role"] = role
        roomIds?.let { param["room_ids"] = roomIds }
        return launchFlow { repository.shareFamilyByAccount(param) }
    }

    /**
     * 成员列表
     */
    fun memberList(homeId: Int): Flow<NetStateResponse> {
        return launchFlow {
            // Members are fetched as a single page of up to 199 entries.
            val param = mapOf(
                "home_id" to homeId,
                "page_size" to 199,
                "page_no" to 1
            )
            repository.memberList(param)
        }
    }

    /**
     *  修改组
     */
    fun modifyGroup(groupId: Int, name: String): Flow<NetStateResponse> {
        return launchFlow {
            val param = mapOf(
                "group_id" to groupId,
                "name" to name
            )
            repository.updateGroup(param)
        }
    }

    /**
     *  修改情景
     */
    fun modifyScene(sceneId: Int, name: String): Flow<NetStateResponse> {
        return launchFlow {
            val param = mapOf(
                "scene_id" to sceneId,
                "name" to name
            )
            repository.modifyScene(param)
        }
    }

    /**
     * 删除数据
     */
    val deleteDataState: MutableLiveData<Map<String, Boolean>> by lazy {
        MutableLiveData<Map<String, Boolean>>()
    }

    fun deleteDeviceOrScene(iotIds: List<String>, sceneIds: List<Int>, groupIds: List<Int>) {
        launchMain {
            // Each non-empty id list starts its own async call here, before any await, so the
            // deletions run side by side; an empty list yields a null Deferred and sends no
            // request.
            val deleteSceneData =
                sceneIds.takeIf { it.isNotEmpty() }?.let {
                    async {
                        repository.deleteScene(mapOf("scene_ids" to sceneIds))
                    }
                }
            val deleteGroupData =
                groupIds.takeIf { it.isNotEmpty() }?.let {
                    async {
                        repository.delGroups(mapOf("group_ids" to groupIds))
                    }
                }

            val unBindDeviceData =
                iotIds.takeIf { it.isNotEmpty() }?.let {
                    async {
                        deviceRepository.unBindDevice(mapOf("iotids" to iotIds))
                    }
                }

            // The await order only decides when results are read, not when the requests run, and
            // the map is posted only after every started call has finished.
            val deleteGroup = deleteGroupData?.await()
            val unBindDevice = unBindDeviceData?.await()
            val deleteScene = deleteSceneData?.await()
            // Each flag is true only for a response whose state is SUCCESS, so false means either
            // that the call failed or that its list was empty; postValue lets the coroutine set
            // the LiveData.
            deleteDataState.postValue(
                mapOf(
                    "group" to (deleteGroup != null && NetState.SUCCESS == deleteGroup.state),
                    "device" to (unBindDevice != null && NetState.SUCCESS == unBindDevice.state),
                    "scene" to (deleteScene != null && NetState.SUCCESS == deleteScene.state)
                )
            )
        }

    }
}
