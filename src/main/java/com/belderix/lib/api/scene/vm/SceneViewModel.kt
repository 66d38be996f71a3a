/*
 * Wraps scene, device, group and light-template requests in flows for the UI: each public method
 * builds a parameter map and passes it to one SceneRepository call. One-shot calls go through
 * launchFlow and yield Flow<NetStateResponse>. List screens go through paging with a
 * BaseDefaultDataSource whose lambda receives a page number and builds that page's map. Many maps
 * add the current home from AppConfigManager.useHomeId. Methods that build the map outside the
 * flow lambda read it when the method is called; the others read it only when their lambda runs.
 */
package com.belderix.lib.api.scene.vm

import androidx.paging.PagingData

import com.belderix.lib.api.scene.api.SceneRepository
import com.belderix.lib.api.scene.bean.RecommendSceneBean
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.lib_http.vm.BaseViewModel
import com.belderix.mxapp.base.base.BaseDefaultDataSource
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.base.bean.SceneDeviceBean
import com.belderix.mxapp.base.utils.AppConfigManager

import kotlinx.coroutines.flow.Flow

class SceneViewModel : BaseViewModel() {

    /**
     * Created on first use and then shared by every call on this view model instance.
     */
    private val sceneRepository by lazy { SceneRepository() }

    /**
     * Paged form of the device query with a fixed page size of 20; the page number comes from the
     * data source, and the map, with useHomeId, is rebuilt for each page.
     */
    fun getDeviceList(type: Int, caType: Int, deviceType: Int = -1): Flow<PagingData<SceneDeviceBean>> {
        return paging {
            BaseDefaultDataSource(SceneDeviceBean::class.java) { page: Int ->
                val map =
                    mutableMapOf<String, Any>(
                        "type" to type,
                        "ca_type" to caType,
                        "order_by" to "room",
                        "page_size" to 20,
                        "page_no" to page,
                        "home_id" to AppConfigManager.useHomeId
                    )
                // device_type is sent only for caType 2 with a real type. For example, caType 2
                // and deviceType 5 add "device_type" 5, while caType 1 and deviceType 5, or caType
                // 2 with the default -1, leave the key out.
                if (caType == 2 && deviceType != -1) {
                    map["device_type"] = deviceType
                }
                sceneRepository.getDeviceList(map)
            }
        }
    }

    /**
     * Same query as getDeviceList in one request, page 1 with page_size 999. The map, including
     * the home id, is built when this method is called, not inside the flow.
     */
    fun getDeviceListNoPaging(type: Int, caType: Int, deviceType: Int = -1): Flow<NetStateResponse> {
        val map =
            mutableMapOf<String, Any>(
                "type" to type,
                "ca_type" to caType,
                "order_by" to "room",
                "page_size" to 999,
                "page_no" to 1,
                "home_id" to AppConfigManager.useHomeId
            )
        if (caType == 2 && deviceType != -1) {
            map["device_type"] = deviceType
        }
        return launchFlow {
            sceneRepository.getDeviceList(map)
        }

    }


    fun getGroupInfo(groupId: Int): Flow<NetStateResponse> {
        return launchFlow {
            val map = mapOf<String, Any>(
                "group_id" to groupId
            )
            sceneRepository.getGroup(map)
        }
    }

    fun getSceneAbilityList(iotId: String, type: Int, sceneType: String): Flow<NetStateResponse> {
        return launchFlow {
            val map = mapOf<String, Any>(
                "iotid" to iotId,
                "type" to type,
                "scene_type" to sceneType
            )
            sceneRepository.getSceneAbilityList(map)
        }
    }

    fun createScene(param: SceneBean): Flow<NetStateResponse> {
        return launchFlow {
            sceneRepository.createScene(param)
        }
    }

    fun modifyScene(param: SceneBean): Flow<NetStateResponse> {
        return launchFlow {
            sceneRepository.modifyScene(param)
        }
    }

    /**
     * Overload that only switches a scene on or off by id; it sends a two-key map to the
     * repository's map-based modifyScene instead of a full SceneBean.
     */
    fun modifyScene(sceneId: Int,enable:Boolean): Flow<NetStateResponse> {
        return launchFlow {
            val map = mapOf<String, Any>(
                "scene_id" to sceneId,
                "enable" to enable
            )
            sceneRepository.modifyScene(map)
        }
    }

    /**
     * All ids go in one request under "scene_ids"; an empty list is passed through unchanged.
     */
    fun deleteScene(sceneIds: List<Int>): Flow<NetStateResponse> {
        val map = mapOf(
            "scene_ids" to sceneIds
        )
        return launchFlow {
            sceneRepository.deleteScene(map)
        }
    }

    fun getIconList(): Flow<NetStateResponse> {
        return launchFlow {
            sceneRepository.getIconList()
        }
    }

    /**
     * Paged scene list; unlike the overload below, it sends no page_size, so the server decides
     * how many scenes come back per page.
     */
    fun getSceneList(type: String): Flow<PagingData<SceneBean>> {
        return paging {
            BaseDefaultDataSource(SceneBean::class.java) { page: Int ->
                val map = mutableMapOf<String, Any>(
                    "home_id" to AppConfigManager.useHomeId,
                    "scene_types" to type,
                    "page_no" to page
                )
                sceneRepository.getSceneList(map)
            }
        }
    }

    /**
     * Single-request scene list whose page size defaults to 199; the caller picks the page.
     */
    fun getSceneList(type: String,pageNo:Int,pageSize: Int = 199,iotId: String?=null): Flow<NetStateResponse> {
        return launchFlow {
            val map = mutableMapOf<String, Any>(
                "home_id" to AppConfigManager.useHomeId,
                "scene_types" to type,
                "page_size" to pageSize,
                "page_no" to pageNo
            )
            // Both null and "" leave condition_iotid out, so the list is not narrowed to one
            // device.
            if (!iotId.isNullOrEmpty()) {
                map["condition_iotid"] = iotId
            }
            sceneRepository.getSceneList(map)
        }
    }

    /**
     * Groups of the current home in one request: page 1, 199 per page, sorted by room.
     */
    fun findGroupListNoPaging(): Flow<NetStateResponse> {
        val map = mapOf<String,Any>(
            "order_by" to "room",
            "page_size" to 199,
            "page_no" to 1,
            "home_id" to AppConfigManager.useHomeId
        )
        return launchFlow {
            sceneRepository.findGroupsNew(map)
        }
    }

    fun executeScene(sceneId: Int): Flow<NetStateResponse> {
        val map = mapOf(
            "scene_id" to sceneId
        )
        return launchFlow {
            sceneRepository.executeScene(map)
        }
    }

    /**
     * Forwards the caller's map untouched; the caller must supply every key the request needs.
     */
    fun writtenV5(param: Map<String, Any>): Flow<NetStateResponse> {
        return launchFlow {
            sceneRepository.writtenV5(param)
        }
    }

    fun getDeviceRuleV5(param: Map<String, Any>): Flow<NetStateResponse> {
        return launchFlow {
            sceneRepository.getDeviceRuleV5(param)
        }
    }

    /**
     * Looks a scene up by device property (device, identifier, value) within an explicit home, not
     * useHomeId; the overload below reaches the same repository call by scene id alone.
     */
    fun getSceneInfo(homeId:Int,iotId:String,identifier:String,value:Int): Flow<NetStateResponse> {
        val map = mapOf<String,Any>(
            "home_id" to homeId,
            "iotid" to iotId,
            "identifier" to identifier,
            "value" to value
        )
        return launchFlow {
            sceneRepository.getSceneInfo(map)
        }
    }

    fun getSceneInfo(sceneId: Int): Flow<NetStateResponse> {
        val map = mapOf("scene_id" to sceneId)
        return launchFlow {
            sceneRepository.getSceneInfo(map)
        }
    }

    /**
     * The scene_type argument is sent under the plural key "scene_types", and scenes carries the
     * ids in the order the caller wants them kept.
     */
    fun orderScene( home_id: Int, scene_type: String, scenes: List<Int>): Flow<NetStateResponse> {
        val map = mapOf<String,Any>(
            "home_id" to home_id,
            "scenes" to scenes,
            "scene_types" to scene_type
        )
        return launchFlow {
            sceneRepository.orderScene(map)
        }
    }

    /**
     * 获取灯光氛围模版列表
     */
    fun getLightModeTemplateList(): Flow<NetStateResponse> {
        return launchFlow {
            sceneRepository.getLightModeTemplateList()
        }
    }

    /**
     * 获取灯光氛围信息
     */
    fun getLightSceneProperty(): Flow<NetStateResponse> {
        return launchFlow {
            sceneRepository.getLightSceneProperty()
        }
    }

    /**
     * 修改灯光氛围模版
     */
    fun updateLightModeTemplate(param: Map<String, Any>): Flow<NetStateResponse> {
        return launchFlow {
            sceneRepository.updateLightModeTemplate(param)
        }
    }

    /**
     * 新增灯光氛围模版
     */
    fun createLightModeTemplate(param: Map<String, Any>): Flow<NetStateResponse> {
        return launchFlow {
            sceneRepository.createLightModeTemplate(param)
        }
    }

    /**
     * 删除灯光氛围模版
     */
    fun deleteLightModeTemplate(param: Map<String, Any>): Flow<NetStateResponse> {
        return launchFlow {
            sceneRepository.deleteLightModeTemplate(param)
        }
    }

    /**
     * 推荐场景列表
     */
    fun getRecommendSceneList(): Flow<PagingData<RecommendSceneBean>> {
        return paging {
            BaseDefaultDataSource(RecommendSceneBean::class.java) { page: Int ->
                val map = mapOf<String, Any>(
                    "page_no" to page
                )
                sceneRepository.getRecommendSceneList(map)
            }
        }
    }

    /**
     * The home's devices that can serve a sceneType scene, page by page: as a trigger or condition, or with
     * actionDevice 1 as an action (of actionType, -1 for any).
     */
    fun findDeviceList(sceneType: String, actionDevice: Int, actionType: Int): Flow<PagingData<SceneDeviceBean>> {
        // Each page requests 20 devices through the shared findDeviceMap builder.
        return paging {
            BaseDefaultDataSource(SceneDeviceBean::class.java) { page: Int ->
                sceneRepository.findDeviceList(findDeviceMap(sceneType, actionDevice, actionType, page, 20))
            }
        }
    }

    /** The same in one list; with iotId, only that device. */
    fun findDeviceListNoPaging(sceneType: String, actionDevice: Int, actionType: Int = -1, iotId: String? = null): Flow<NetStateResponse> {
        // One request for page 1 with up to 999 devices.
        val map = findDeviceMap(sceneType, actionDevice, actionType, 1, 999)
        // iotid is added only when non-empty, which narrows the result to that device; null and ""
        // both return the full list.
        if (!iotId.isNullOrEmpty()) map["iotid"] = iotId
        return launchFlow { sceneRepository.findDeviceList(map) }
    }

    /**
     * Returns a mutable map so callers can add keys. action_type is always sent, so -1 reaches the
     * server as a value rather than an omitted key. The home id is read each time the map is
     * built.
     */
    private fun findDeviceMap(sceneType: String, actionDevice: Int, actionType: Int, page: Int, pageSize: Int) =
        mutableMapOf<String, Any>(
            "scene_type" to sceneType,
            "action_device" to actionDevice,
            "action_type" to actionType,
            "page_no" to page,
            "page_size" to pageSize,
            "home_id" to AppConfigManager.useHomeId
        )

    /** The home's devices that a scene of bindDeviceType (1 one_click, 2 local_auto, 3 cloud_auto) is written to. */
    fun findBindDeviceList(bindDeviceType: Int): Flow<NetStateResponse> {
        // The bind type is sent as "type" next to the current home id.
        val map = mapOf<String, Any>("type" to bindDeviceType, "home_id" to AppConfigManager.useHomeId)
        return launchFlow { sceneRepository.findBindDeviceList(map) }
    }

    /** The home's devices that the cloud runs a scene's actions on. */
    fun findAnyExecuteDeviceList(type: Int): Flow<NetStateResponse> {
        // The type is passed through as given, together with the current home id.
        val map = mapOf<String, Any>("type" to type, "home_id" to AppConfigManager.useHomeId)
        return launchFlow { sceneRepository.findAnyExecuteDeviceList(map) }
    }

    /** The home's devices that recommended scenes match by category or product, each with its room. */
    fun findRecommendDeviceList(): Flow<NetStateResponse> {
        // Only the current home id is sent.
        val map = mapOf<String, Any>("home_id" to AppConfigManager.useHomeId)
        return launchFlow { sceneRepository.findRecommendDeviceList(map) }
    }

    val iconList: Flow<NetStateResponse>
        @JvmName("iconListFlow") get() = getIconList()

    /**
     * Same pattern: each read builds a new flow, and the JVM name avoids a clash with
     * getLightModeTemplateList().
     */
    val lightModeTemplateList: Flow<NetStateResponse>
        @JvmName("lightModeTemplateListFlow") get() = getLightModeTemplateList()

    /**
     * Same pattern: each read builds a new flow, and the JVM name avoids a clash with
     * getLightSceneProperty().
     */
    val lightSceneProperty: Flow<NetStateResponse>
        @JvmName("lightScenePropertyFlow") get() = getLightSceneProperty()
}
