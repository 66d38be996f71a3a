/*
 * Declares the scene calls that SceneRepository wraps: the devices, groups and abilities a scene
 * can use; creating, editing, deleting, running, ordering and listing scenes; and light templates.
 * Most paths are v5 scene paths, but getGroup and findGroupsNew use v3 device group paths. The
 * suppressed wildcards keep Kotlin from giving map parameters wildcard value types, which Retrofit
 * refuses.
 */
package com.belderix.lib.api.scene.api

import com.belderix.mxapp.base.bean.SceneBean
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap

/**
 * The scene endpoints. GET endpoints take their parameters as a query map, the others as the request body; every
 * call returns the raw envelope for SceneRepository to read.
 */
@JvmSuppressWildcards
interface SceneApi {

    @GET("/app/v5/scene/device/list")
    suspend fun getDeviceList(@QueryMap param: Map<String, Any>): ResponseBody

    @GET("/app/v3/device/group/info")
    suspend fun getGroup(@QueryMap param: Map<String, Any>): ResponseBody

    @GET("/app/v5/scene/ability/list")
    suspend fun getSceneAbilityList(@QueryMap param: Map<String, Any>): ResponseBody

    /**
     * Sends the whole SceneBean as the body, unlike the map calls.
     */
    @POST("/app/v5/scene/create")
    suspend fun createScene(@Body param: SceneBean): ResponseBody

    /**
     * Two overloads share this PUT path: one sends a full SceneBean, the other a map the caller
     * builds. Kotlin picks between them by argument type.
     */
    @PUT("/app/v5/scene/update")
    suspend fun modifyScene(@Body param: SceneBean): ResponseBody

    @PUT("/app/v5/scene/update")
    suspend fun modifyScene(@Body param: Map<String, Any>): ResponseBody

    @HTTP(method = "DELETE", path = "/app/v5/scene/delete", hasBody = true)
    suspend fun deleteScene(@Body param: Map<String, Any>): ResponseBody

    /**
     * Takes no parameters, as do getLightModeTemplateList and getLightSceneProperty.
     */
    @GET("/app/v5/scene/icon/list")
    suspend fun getIconList(): ResponseBody

    @GET("/app/v5/scene/list")
    suspend fun getSceneList(@QueryMap param: Map<String, Any>): ResponseBody

    @GET("/app/v3/device/group/list")
    suspend fun findGroupsNew(@QueryMap param: Map<String, Any>): ResponseBody

    /**
     * A POST, so the map goes in the body rather than the query.
     */
    @POST("/app/v5/scene/execute")
    suspend fun executeScene(@Body param: Map<String, Any>): ResponseBody

    @PUT("/app/v5/scene/written")
    suspend fun writtenV5(@Body param: Map<String, Any>): ResponseBody

    @GET("/app/v5/scene/device/rule")
    suspend fun getDeviceRuleV5(@QueryMap param: Map<String, Any>): ResponseBody

    @GET("/app/v5/scene/info")
    suspend fun getSceneInfo(@QueryMap param: Map<String, Any>): ResponseBody

    @PUT("/app/v5/scene/order")
    suspend fun orderScene(@Body param: Map<String, Any>): ResponseBody

    @GET("/app/v5/scene/light/template/list")
    suspend fun getLightModeTemplateList(): ResponseBody

    @GET("/app/v5/scene/light/property")
    suspend fun getLightSceneProperty(): ResponseBody

    @PUT("/app/v5/scene/light/template/update")
    suspend fun updateLightModeTemplate(@Body param: Map<String, Any>): ResponseBody

    @POST("/app/v5/scene/light/template/create")
    suspend fun createLightModeTemplate(@Body param: Map<String, Any>): ResponseBody

    @HTTP(method = "DELETE", path = "/app/v5/scene/light/template/delete", hasBody = true)
    suspend fun deleteLightModeTemplate(@Body param: Map<String, Any>): ResponseBody

    @GET("/app/v5/scene/recommend/list")
    suspend fun getRecommendSceneList(@QueryMap param: Map<String, Any>): ResponseBody

    /**
     * The four device lookups from here on each take their own query map and hit separate v5
     * paths.
     */
    @GET("/app/v5/scene/device/find")
    suspend fun findDeviceList(@QueryMap param: Map<String, Any>): ResponseBody

    @GET("/app/v5/scene/device/bind/list")
    suspend fun findBindDeviceList(@QueryMap param: Map<String, Any>): ResponseBody

    @GET("/app/v5/scene/device/execute/list")
    suspend fun findAnyExecuteDeviceList(@QueryMap param: Map<String, Any>): ResponseBody

    @GET("/app/v5/scene/recommend/device/list")
    suspend fun findRecommendDeviceList(@QueryMap param: Map<String, Any>): ResponseBody
}
