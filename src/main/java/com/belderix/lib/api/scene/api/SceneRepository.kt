/*
 * Keeps no state; each method returns what stateApiCall makes of one SceneApi call, so scene
 * screens can run them in any order or at once. Every map passes through unchanged, so the key
 * names come from the callers. The SceneBean calls send a typed body, and the rest send untyped
 * maps.
 */
package com.belderix.lib.api.scene.api

import com.belderix.lib_http.repository.BaseRepository
import com.belderix.mxapp.base.bean.SceneBean

/**
 * Each method passes its params to the SceneApi call of the same name, through stateApiCall.
 */
class SceneRepository : BaseRepository<SceneApi>(SceneApi::class.java) {

    suspend fun getDeviceList(param: Map<String, Any>) = stateApiCall { apiService.getDeviceList(param) }

    suspend fun getGroup(param: Map<String, Any>) = stateApiCall { apiService.getGroup(param) }

    suspend fun getSceneAbilityList(param: Map<String, Any>) = stateApiCall { apiService.getSceneAbilityList(param) }

    /**
     * Takes a SceneBean rather than a map, so the request body is built from the bean's fields.
     */
    suspend fun createScene(param: SceneBean) = stateApiCall { apiService.createScene(param) }

    /**
     * Overloaded with the map version below. The argument's static type picks which SceneApi
     * overload runs, and both hit the same update path.
     */
    suspend fun modifyScene(param: SceneBean) = stateApiCall { apiService.modifyScene(param) }

    suspend fun modifyScene(param: Map<String, Any>) = stateApiCall { apiService.modifyScene(param) }

    /**
     * Sent as a DELETE with a body, as SceneApi declares it.
     */
    suspend fun deleteScene(param: Map<String, Any>) = stateApiCall { apiService.deleteScene(param) }

    /**
     * Takes no parameters, as do getLightModeTemplateList and getLightSceneProperty.
     */
    suspend fun getIconList() = stateApiCall { apiService.getIconList() }

    suspend fun getSceneList(param: Map<String, Any>) = stateApiCall { apiService.getSceneList(param) }

    /**
     * Goes to the v3 device group list, like getGroup, not to a scene path.
     */
    suspend fun findGroupsNew(param: Map<String, Any>) = stateApiCall { apiService.findGroupsNew(param) }

    suspend fun executeScene(param: Map<String, Any>) = stateApiCall { apiService.executeScene(param) }

    suspend fun writtenV5(param: Map<String, Any>) = stateApiCall { apiService.writtenV5(param) }

    suspend fun getDeviceRuleV5(param: Map<String, Any>) = stateApiCall { apiService.getDeviceRuleV5(param) }

    suspend fun getSceneInfo(param: Map<String, Any>) = stateApiCall { apiService.getSceneInfo(param) }

    suspend fun orderScene(param: Map<String, Any>) = stateApiCall { apiService.orderScene(param) }

    suspend fun getLightModeTemplateList() = stateApiCall { apiService.getLightModeTemplateList() }

    suspend fun getLightSceneProperty() = stateApiCall { apiService.getLightSceneProperty() }

    suspend fun updateLightModeTemplate(param: Map<String, Any>) = stateApiCall { apiService.updateLightModeTemplate(param) }

    suspend fun createLightModeTemplate(param: Map<String, Any>) = stateApiCall { apiService.createLightModeTemplate(param) }

    /**
     * Also a DELETE that carries a body.
     */
    suspend fun deleteLightModeTemplate(param: Map<String, Any>) = stateApiCall { apiService.deleteLightModeTemplate(param) }

    suspend fun getRecommendSceneList(param: Map<String, Any>) = stateApiCall { apiService.getRecommendSceneList(param) }

    suspend fun findDeviceList(param: Map<String, Any>) = stateApiCall { apiService.findDeviceList(param) }

    suspend fun findBindDeviceList(param: Map<String, Any>) = stateApiCall { apiService.findBindDeviceList(param) }

    suspend fun findAnyExecuteDeviceList(param: Map<String, Any>) = stateApiCall { apiService.findAnyExecuteDeviceList(param) }

    suspend fun findRecommendDeviceList(param: Map<String, Any>) = stateApiCall { apiService.findRecommendDeviceList(param) }
}
