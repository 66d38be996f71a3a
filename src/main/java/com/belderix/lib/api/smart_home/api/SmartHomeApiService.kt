/*
 * Declares the Retrofit endpoints behind the smart-home home page: reading status, area and
 * favorite data, fetching and saving edit-mode orderings, marking alarms read and setting home
 * properties. Every method is a suspend call that takes an untyped map, sent as query parameters
 * for GET and as the request body for PUT and POST. Each returns the raw ResponseBody, so callers
 * parse the payload themselves. Several edit paths come in pairs: a GET on a path reads the
 * current order and a PUT on the same path writes it back.
 */
package com.belderix.lib.api.smart_home.api

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap

/**
 * Kotlin would otherwise expose Map<String, Any> to Java as a map with a wildcard value type, and
 * Retrofit rejects parameter types that contain wildcards; suppressing them keeps the declared
 * generic types intact.
 */
@JvmSuppressWildcards
interface SmartHomeApiService {
    /**
     * 智能家居首页告警标记为已读
     */
    @HTTP(method = "PUT",
        path = "/app/v3/whole/home/alarm/read",
        hasBody = true)
    suspend fun updateHomeStatusRead(@Body params: Map<String, Any>): ResponseBody
    /**
     * 获取智能家居首页状态真实数据
     */
    @GET("/app/v3/whole/home/status")
    suspend fun findHomeStatus(@QueryMap params: Map<String, Any>): ResponseBody

    /**
     * 获取智能家居首页区域设备数据
     */
    @GET("/app/v3/whole/home/homePage/area")
    suspend fun findAreaDevice(@QueryMap params: Map<String, Any>): ResponseBody

    /**
     * 获取智能家居首页常用真实数据
     */
    @GET("/app/v4/whole/home/homePage/oftenUse")
    suspend fun findFavorite(@QueryMap params: Map<String, Any>): ResponseBody

    /**
     * 获取智能家居首页常用-设备数据
     */
    @GET("/app/v4/whole/home/oftenUse/device")
    suspend fun findFavoriteDevice(@QueryMap params: Map<String, Any>): ResponseBody

    /**
     * 获取智能家居首页常用-场景数据
     */
    @GET("/app/v4/whole/home/favorite/scene")
    suspend fun findFavoriteScene(@QueryMap params: Map<String, Any>): ResponseBody

    /**
     * 编辑 - 获取首页数据
     */
    @GET("/app/v3/whole/home/homePage/position")
    suspend fun findHomeEditData(@QueryMap params: Map<String, Any>): ResponseBody

    /**
     * 编辑 - 编辑首页位置排序
     */
    @PUT("/app/v3/whole/home/homePage/position")
    suspend fun updateHomeEditDataSort(@Body params: Map<String, Any>): ResponseBody

    /**
     * 编辑 - 区域展示,获取区域常用设备
     */
    @GET("/app/v3/whole/home/favorite/room/device")
    suspend fun findEditAreaDevice(@QueryMap params: Map<String, Any>): ResponseBody

    /**
     * 编辑 - 编辑区域展示中区域内设备排序
     */
    @PUT("/app/v3/whole/home/favorite/room/device")
    suspend fun updateAreaDeviceSort(@Body params: Map<String, Any>): ResponseBody

    /**
     * 编辑 - 常用展示,获取常用设备
     */
    @GET("/app/v3/whole/home/favorite/device")
    suspend fun findEditFavoriteDevice(@QueryMap params: Map<String, Any>): ResponseBody

    /**
     * 编辑 - 编辑常用展示中设备排序
     */
    @PUT("/app/v3/whole/home/favorite/device")
    suspend fun updateFavoriteDeviceSort(@Body params: Map<String, Any>): ResponseBody

    /**
     * 编辑 - 编辑场景控制里置顶顺序
     */
    @PUT("/app/v3/whole/home/favorite/scene")
    suspend fun updateFavoriteSceneSort(@Body params: Map<String, Any>): ResponseBody

    /**
     * 设置家庭属性
     */
    @POST("/app/v3/whole/home/properties/set")
    suspend fun setHomeProperties(@Body params: Map<String, Any>): ResponseBody

}
