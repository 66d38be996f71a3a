/*
 * Connects smart-home screens to SmartHomeRepository: most methods build a request map and hand
 * one repository call to launchFlow, returning a Flow of NetStateResponse for the caller to
 * collect. Three methods instead load in the background and publish their results to shared state.
 * findHomeData flattens favorites and rooms into a mixed row list in homeDate. findFavoriteScene()
 * fills sceneData, and findEditAreaDevice fills areaData, each as a map keyed "favorite" and
 * "unFavorite". Many requests take the home from AppConfigManager.useHomeId at the time they run
 * rather than from a parameter.
 */
package com.belderix.lib.api.smart_home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.lib.api.smart_home.api.SmartHomeRepository
import com.belderix.lib.api.smart_home.bean.SmartHomeFavoriteBean
import com.belderix.lib.api.smart_home.bean.SmartHomeRoomBean
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.lib_http.vm.BaseViewModel
import com.belderix.mxapp.base.bean.DataListFooterBean
import com.belderix.mxapp.base.bean.DataListTitleBean
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 *  desc:智能家居 ViewModel
 */
class SmartHomeViewModel : BaseViewModel() {
    // 数据源
    internal val repository by lazy { SmartHomeRepository() }
    /**
     * Mixed rows for the home list: title beans, device or scene beans and footer beans, in
     * display order; null means there is no home or neither request returned data.
     */
    val homeDate by lazy { MutableLiveData<List<Any?>>() }
    /**
     * Starts as an empty map so collectors get a value before the first load; findFavoriteScene()
     * replaces the whole map at once.
     */
    private val _sceneData by lazy { MutableStateFlow<Map<String, List<SceneBean>>>(mutableMapOf()) }
    val sceneData: StateFlow<Map<String, List<SceneBean>>> = _sceneData
    /**
     * Null until findEditAreaDevice finishes once, so the "not loaded yet" state differs from an
     * empty result.
     */
    private val _areaData by lazy { MutableStateFlow<Map<String, List<DeviceBean>>?>(null) }
    val areaData: StateFlow<Map<String, List<DeviceBean>>?> = _areaData
    private val _importMeshState by lazy { MutableStateFlow(0L) }
    val importMeshState: StateFlow<Long> = _importMeshState

    /**
     * 获取家庭状态
     *
     * @param homeId 家庭ID
     * @return 返回家庭状态
     */
    fun findHomeStatus(homeId: Int): Flow<NetStateResponse> {
        // Only the home_id key is sent; the response is passed on unparsed for the caller to read.
        return launchFlow {
            repository.findHomeStatus(mapOf("home_id" to homeId))
        }
    }

    /**
     * 设置消息为已读
     *
     * @param iotId 设备ID
     * @param alarmId 告警ID
     * @return 返回结果
     */
    fun updateHomeStatusRead(iotId: String, alarmId: Int): Flow<NetStateResponse> {
        return launchFlow {
            // The server keys here are lower case with an underscore ("iotid", "alarm_id"), unlike
            // the camelCase keys in setSmartHomeProperties.
            repository.updateHomeStatusRead(mapOf("iotid" to iotId, "alarm_id" to alarmId))
        }
    }

    /**
     * 设置智能家居设备和组件属性
     *
     * @param elementType 元素类型
     * @param controlType 控制类型
     * @param cloudParams 云端参数
     * @param homeId 家庭ID
     * @param roomId 房间ID
     * @param iotId 设备ID
     * @return 返回结果
     */
    fun setSmartHomeProperties(
        elementType: String,
        controlType: Int,
        cloudParams: Map<String, Any>,
        homeId: Int? = null,
        roomId: Int? = null,
        iotId: String? = null
    ): Flow<NetStateResponse> {
        return launchFlow {
            repository.setHomeProperties(
                buildMap {
                    // A null homeId falls back to the current home, so callers that act on the
                    // active home can leave it out.
                    put("homeId", homeId ?: AppConfigManager.useHomeId)
                    put("elementType", elementType)
                    put("controlType", controlType)
                    put("cloudParams", cloudParams)
                    // roomId and iotId are left out of the map when null, so the server never gets
                    // an explicit null for them; for example, a home-level change sends only the
                    // four fixed keys.
                    roomId?.let { put("roomId", it) }
                    iotId?.let { put("iotId", it) }
                }
            )
        }
    }

    /**
     * 获取收藏场景
     *
     * @param homeId 家庭ID
     * @param pageSize 分页大小
     * @param pageNo 页码
     * @return 返回结果
     */
    fun findFavoriteScene(
        homeId: Int,
        pageSize: Int = 4,
        pageNo: Int = 1
    ): Flow<NetStateResponse> {
        return launchFlow {
            // favorite is fixed at 1, so this only pages through favorited scenes; the default of
            // page 1 with 4 items asks for a short first page.
            repository.findFavoriteScene(
                mapOf(
                    "home_id" to homeId,
                    "favorite" to 1,
                    "page_size" to pageSize,
                    "page_no" to pageNo
                )
            )
        }
    }

    /**
     * 获取家庭数据
     *
     * @param homeId 家庭ID
     * @param pageSize 分页大小
     */
    fun findHomeData(homeId: Int, pageSize: Int) {
        // A zero or negative id means no home is selected; posting null clears any rows left from
        // an earlier home instead of showing them.
        if (homeId <= 0) {
            homeDate.postValue(null)
            return
        }
        launchMain {
            // 到收藏列表的信息
            val favoriteDeferred = viewModelScope.async {
                repository.findFavorite(
                    mapOf(
                        "home_id" to homeId,
                        "page_size" to pageSize,
                        "page_no" to 1
                    )
                )
            }
            val roomsDeferred = viewModelScope.async {
                repository.findAreaDevice(
                    mapOf(
                        "home_id" to homeId,
                        "page_size" to pageSize,
                        "page_no" to 1
                    )
                )
            }
            // result stays null unless a response carries data, so with both bodies empty the list
            // gets null rather than an empty list.
            var result: MutableList<Any?>? = null
            favoriteDeferred.await().data?.let { data ->
                result = mutableListOf()
                JsonUtil.fromJson(data, SmartHomeFavoriteBean::class.java)?.let { favoriteBean ->
                    if (favoriteBean.scene.position > favoriteBean.device.position) {
                        if (favoriteBean.device.list.isNotEmpty()) {
                            // 设备
                            result?.add(DataListTitleBean(3))
                            result?.addAll(favoriteBean.device.list)
                            // A footer is added only when the server holds more than was returned:
                            // 4 items with a total of 10 gets a footer, while 4 with a total of 4
                            // does not.
                            if (favoriteBean.device.list.size < favoriteBean.device.total) result?.add(
                                DataListFooterBean(dataType = 3)
                            )
                        }
                        if (favoriteBean.scene.list.isNotEmpty()) {
                            // 场景
                            result?.add(DataListTitleBean(4))
                            result?.addAll(favoriteBean.scene.list)
                            if (favoriteBean.scene.list.size < favoriteBean.scene.total) result?.add(
                                DataListFooterBean(dataType = 4)
                            )
                        }
                    } else {
                        // This branch mirrors the one above in reverse order; each section's title
                        // and footer share one dataType, so any change to a section has to be made
                        // in both branches.
                        if (favoriteBean.scene.list.isNotEmpty()) {
                            // 场景
                            result?.add(DataListTitleBean(4))
                            result?.addAll(favoriteBean.scene.list)
                            if (favoriteBean.scene.list.size < favoriteBean.scene.total) result?.add(
                                DataListFooterBean(dataType = 4)
                            )
                        }
                        if (favoriteBean.device.list.isNotEmpty()) {
                            // 设备
                            result?.add(DataListTitleBean(3))
                            result?.addAll(favoriteBean.device.list)
                            if (favoriteBean.device.list.size < favoriteBean.device.total) result?.add(
                                DataListFooterBean(dataType = 3)
                            )
                        }
                    }
                }
            }
            // Rooms are always appended after the favorites part, in the order the server returns
            // them.
            roomsDeferred.await().data?.let { data ->
                if (result == null) result = mutableListOf()
                JsonUtil.fromJsonMXList(data, SmartHomeRoomBean::class.java)?.let { rooms ->
                    for (bean in rooms) {
                        // Rooms with no devices add no title, so empty rooms never show up as bare
                        // headers.
                        if (bean.devices.isNotEmpty()) {
                            // The shared area gets a generic title and footer with no name or id.
                            // Every other room carries room_name and room_id on both title and
                            // footer, so a tap on either can tell which room it belongs to.
                            if (bean.area_type == "share") {
                                // 共享区域
                                result?.add(DataListTitleBean(dataType = 2))
                                result?.addAll(bean.devices)
                                if (bean.devices.size < bean.total) result?.add(
                                    DataListFooterBean(dataType = 2)
                                )
                            } else {
                                result?.add(
                                    DataListTitleBean(
                                        dataType = 0,
                                        dataName = bean.room_name,
                                        dataId = bean.room_id
                                    )
                                )
                                result?.addAll(bean.devices)
                                if (bean.devices.size < bean.total) result?.add(
                                    DataListFooterBean(
                                        dataType = 0,
                                        dataName = bean.room_name,
                                        dataId = bean.room_id
                                    )
                                )
                            }
                        }
                    }
                }
            }
            // This is posted, not set, so the value is delivered on the main thread whatever
            // dispatcher launchMain uses.
            homeDate.postValue(result)
        }
    }

    /**
     * 获取收藏设备
     *
     * @param params 请求参数
     * @return 返回结果
     */
    fun findFavoriteDevice(params: Map<String, Any>): Flow<NetStateResponse> {
        return launchFlow {
            // The params are passed through unchanged; the caller builds the whole query.
            repository.findFavoriteDevice(params)
        }
    }

    /**
     * 获取收藏页编辑家庭数据
     */
    fun findHomeEditData(): Flow<NetStateResponse> {
        return launchFlow {
            // The current home id is read when the flow body runs, not when this method is called.
            repository.findHomeEditData(mapOf("home_id" to AppConfigManager.useHomeId))
        }
    }

    /**
     * 首页编辑排序
     *
     * @param favoriteDragPosition 收藏拖拽位置
     * @param roomIds 房间ID
     * @return 返回结果
     */
    fun updateHomeEditDataSort(
        favoriteDragPosition: List<String?>?,
        roomIds: List<Int>?
    ): Flow<NetStateResponse> {
        return launchFlow {
            // One request with both orders, as the position GET returns them; a null list leaves its key out.
            repository.updateHomeEditDataSort(mutableMapOf<String, Any>("home_id" to AppConfigManager.useHomeId).apply {
                favoriteDragPosition?.let { put("often_use", it) }
                roomIds?.let { put("area", it) }
            })
        }
    }

    /**
     * 收藏设备列表
     *
     * @param homeId 家庭ID
     * @param pageSize 分页大小
     * @param pageNo 页码
     * @return 返回结果
     */
    fun findFavoriteDevice(
        homeId: Int,
        pageSize: Int,
        pageNo: Int
    ): Flow<NetStateResponse> {
        return launchFlow {
            // This reads the same favorite endpoint that findHomeData uses for its first page,
            // here with a caller-chosen page number.
            repository.findFavorite(
                mapOf(
                    "home_id" to AppConfigManager.useHomeId,
                    "page_size" to pageSize,
                    "page_no" to pageNo
                )
            )
        }
    }

    /**
     * 处理首页场景数据
     */
    fun findFavoriteScene() {
        launchMain {
            // Favorited (1) and unfavorited (0) scenes are fetched together, with no paging keys.
            val favoriteDeferred = async {
                repository.findFavoriteScene(
                    mapOf(
                        "home_id" to AppConfigManager.useHomeId,
                        "favorite" to 1
                    )
                )
            }
            val unFavoriteDeferred = async {
                repository.findFavoriteScene(
                    mapOf(
                        "home_id" to AppConfigManager.useHomeId,
                        "favorite" to 0
                    )
                )
            }
            val map = mutableMapOf<String, List<SceneBean>>()
            val favoriteResponse = favoriteDeferred.await()
            // 收藏场景请求失败时不再更新
            if (favoriteResponse.state != NetState.SUCCESS) return@launchMain
            JsonUtil.fromJsonMXList(favoriteResponse.data, SceneBean::class.java)?.let {
                map["favorite"] = it
            }
            // The assignment sits inside this let, so sceneData changes only when both requests
            // succeed. A key is missing from the new map if its data does not parse to a list.
            unFavoriteDeferred.await().takeIf { it.state == NetState.SUCCESS }?.let {
                JsonUtil.fromJsonMXList(it.data, SceneBean::class.java)?.let {
                    map["unFavorite"] = it
                }
                _sceneData.value = map
            }
        }
    }

    /**
     * 获取收藏房间设备
     *
     * @param homeId 家庭ID
     * @param areaType 区域类型
     * @param roomId  房间ID
     * @param pageNo  页码
     * @param pageSize 分页大小
     * @return 返回结果
     */
    fun findFavoriteRoomDevice(
        homeId: Int,
        areaType: String,
        roomId: Int?,
        pageNo: Int,
        pageSize: Int
    ): Flow<NetStateResponse> {
        return launchFlow {
            // This uses the same endpoint as findEditAreaDevice, but with paging and no favorite
            // filter; room_id is left out when roomId is null, which lets a caller ask for a whole
            // area type.
            repository.findEditAreaDevice(
                buildMap {
                    put("home_id", homeId)
                    put("area_type", areaType)
                    put("page_size", pageSize)
                    put("page_no", pageNo)
                    roomId?.let {
                        put("room_id", it)
                    }
                }
            )
        }
    }

    /**
     * 修改场景排序
     *
     * @param sceneIds 场景ID
     * @return 返回结果
     */
    fun updateFavoriteSceneSort(sceneIds: List<Int>): Flow<NetStateResponse> {
        return launchFlow {
            // The list order is sent as given and becomes the new scene order.
            repository.updateFavoriteSceneSort(
                mapOf(
                    "home_id" to AppConfigManager.useHomeId,
                    "scene_id" to sceneIds
                )
            )
        }
    }

    /**
     * 获取收藏设备列表
     *
     * @return 返回结果
     */
    fun findEditFavoriteDevice(): Flow<NetStateResponse> {
        // The map is built when this method is called, so the home id is fixed at that moment, not
        // when the flow is collected.
        val map: MutableMap<String, Any> = mutableMapOf("home_id" to AppConfigManager.useHomeId)
        return launchFlow {
            repository.findEditFavoriteDevice(map)
        }
    }

    /**
     * 收藏设备排序
     *
     * @param deviceIds 设备ID
     * @return 返回结果
     */
    fun updateFavoriteDeviceSort(deviceIds: List<Map<String, Any>>): Flow<NetStateResponse> {
        return launchFlow {
            // Each device entry is a caller-built map sent as is, so its keys must match what the
            // server expects.
            repository.updateFavoriteDeviceSort(
                mapOf(
                    "home_id" to AppConfigManager.useHomeId,
                    "device" to deviceIds
                )
            )
        }
    }

    /**
     * 处理一次添加房间里设备
     */
    fun findEditAreaDevice(roomId: Int) {
        launchMain {
            // Favorited and unfavorited devices of one room are fetched at the same time, with no
            // paging keys.
            val favoriteDeferred = async {
                repository.findEditAreaDevice(
                    mapOf(
                        "home_id" to AppConfigManager.useHomeId,
                        "room_id" to roomId,
                        "favorite" to 1
                    )
                )
            }
            val unFavoriteDeferred = async {
                repository.findEditAreaDevice(
                    mapOf(
                        "home_id" to AppConfigManager.useHomeId,
                        "room_id" to roomId,
                        "favorite" to 0
                    )
                )
            }
            val map = mutableMapOf<String, List<DeviceBean>>()
            // Each half is added only if its own request succeeded, so one failure leaves just the
            // other key in the map.
            favoriteDeferred.await().takeIf { it.state == NetState.SUCCESS }?.let {
                JsonUtil.fromJsonMXList(it.data, DeviceBean::class.java)?.let {
                    map["favorite"] = it
                }
            }
            unFavoriteDeferred.await().takeIf { it.state == NetState.SUCCESS }?.let {
                JsonUtil.fromJsonMXList(it.data, DeviceBean::class.java)?.let {
                    map["unFavorite"] = it
                }
            }
            // Unlike sceneData, this is always published, even as an empty map when both requests
            // fail, so areaData leaves its null start once any load ends.
            _areaData.value = map
        }
    }

    /**
     * 更新区域设备排序
     *
     * @param roomId 区域ID
     * @param deviceIds 设备ID
     * @return 返回结果
     */
    fun updateAreaDeviceSort(roomId: Int, deviceIds: List<Map<String, Any?>>): Flow<NetStateResponse> {
        // 更新区域设备顺序接口
        return launchFlow {
            // The list order is sent as given and becomes the new device order within the room.
            repository.updateAreaDeviceSort(
                mapOf(
                    "home_id" to AppConfigManager.useHomeId,
                    "room_id" to roomId,
                    "device" to deviceIds
                )
            )
        }
    }
}
