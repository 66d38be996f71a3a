package com.belderix.mxapp.api

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Every call returns the raw ResponseBody, so each caller parses the response itself. As suspend
 * functions, they must be called from a coroutine. Wildcards are suppressed: Retrofit refuses the
 * Map<String, ? extends Object> that Map<String, Any> compiles to.
 */
@JvmSuppressWildcards
interface MainApiService {

    /**
     * app登录接口
     */
    @POST("/app/v3/auth/auto/login")
    suspend fun fastLogin(@Body param: Map<String, String>): ResponseBody

    /**
     * app升级接口
     */
    @GET("/app/v2/help/upgradeInfo")
    suspend fun checkUpdateApp(@Query("version") version: String): ResponseBody

    /**
     * 用户统计接口
     */
    @GET("/app/v1/user/stat")
    suspend fun userStat(): ResponseBody

    /**
     * 隐私政策阅读接口
     */
    @POST("/app/v1/privacy/read")
    suspend fun readPrivacy(@Body param: Map<String, Int>): ResponseBody

    /**
     * 获取MQTT地址接口
     */
    @GET("/app/v3/mqtt/info")
    suspend fun getMQTT(): ResponseBody

    /**
     * 获取websocket地址接口
     */
    @GET("/app/v3/websocket/info")
    suspend fun getWebSocket(): ResponseBody

    /**
     *  find home config 属性配置接口
     */
    @GET("/app/v3/whole/home/attr/map")
    suspend fun findHomeAttrConfig():ResponseBody

    /**
     * 获取mesh地址
     */
    @POST("/app/v3/mesh/address")
    suspend fun getMeshAddress(@Body map: Map<String, Any>):ResponseBody

    /**
     * 获取mesh seq
     */
    @GET("/app/v3/mesh/sequence/info")
    suspend fun getMeshSeq(@QueryMap param: Map<String, Any>):ResponseBody

    /**
     * 设置mesh seq
     */
    @HTTP(method = "PUT", path = "/app/v3/mesh/sequence/update", hasBody = true)
    suspend fun setMeshSeq(@Body map: Map<String, Int>):ResponseBody

    @GET("/app/v1/privacy/change")
    suspend fun privacyChange():ResponseBody

    /**
     * 获取MESH配置接口
     */
    @GET("/app/v3/mesh/config")
    suspend fun getHomeMeshConfig(@QueryMap params: Map<String, Any>): ResponseBody
}
