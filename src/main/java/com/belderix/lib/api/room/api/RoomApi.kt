/*
 * Declares Retrofit suspend endpoints for rooms, groups, scenes, home members and sharing. Each
 * call returns the raw ResponseBody, so callers must parse and check the reply. Request data comes
 * as untyped maps, so the keys and value types are not checked at compile time.
 */
package com.belderix.lib.api.room.api

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap

/**
 * Stops Kotlin from emitting wildcard generic types in these parameter signatures, so Retrofit
 * sees plain Map types when it picks converters.
 */
@JvmSuppressWildcards
interface RoomApi {
    /**
     * The leading slash makes Retrofit resolve each path from the host root of the base URL, so
     * any path already in the base URL is dropped.
     */
    @POST("/app/v3/room/create")
    suspend fun createRoom(@Body param: Map<String, Any>): ResponseBody

    @HTTP(method = "DELETE", path = "/app/v3/room/delete", hasBody = true)
    suspend fun deleteRoom(@Body param: Map<String, Int>): ResponseBody

    /**
     * 删除群组
     */
    @HTTP(method = "DELETE", path = "/app/v3/device/group/delete", hasBody = true)
    suspend fun delGroups(@Body data: Map<String, List<Int>>): ResponseBody

    /**
     * Each map entry becomes one query parameter, and its value is converted to a string.
     */
    @GET("/app/v4/room/list")
    suspend fun roomListV4(@QueryMap param: Map<String, Any>): ResponseBody

    @PUT("/app/v3/room/update")
    suspend fun updateRoom(@Body param: Map<String, Any>): ResponseBody

    @PUT("/app/v3/room/order")
    suspend fun orderRoom(@Body param: Map<String, Any>): ResponseBody

    /**
     * 群组管理 update(修改/新增)
     */
    @PUT("/app/v3/device/group/update")
    suspend fun updateGroup(@Body data: Map<String, Any>): ResponseBody

    @HTTP(method = "DELETE", path = "/app/v5/scene/delete", hasBody = true)
    suspend fun deleteScene(@Body param: Map<String, Any>): ResponseBody

    @PUT("/app/v5/scene/update")
    suspend fun modifyScene(@Body param: Map<String, Any>): ResponseBody

    /**
     * 屏蔽/共享家庭
     */
    @HTTP(method = "PUT", path = "/app/v3/home/member/update", hasBody = true)
    suspend fun updateMember(@Body map: Map<String, Any>): ResponseBody

    /**
     * 家庭成员列表
     */
    @GET("/app/v3/home/member/list")
    suspend fun memberList(@QueryMap map: Map<String, Any>): ResponseBody


    @GET("/app/v5/scene/list")
    suspend fun getSceneList(@QueryMap param: Map<String, Any>): ResponseBody

    /**
     * Takes no parameters, so the request carries only what the client adds on its own.
     */
    @GET("/app/v1/user/info")
    suspend fun getUserInfo(): ResponseBody

    @GET("/app/v3/room/roomNameRecommend")
    suspend fun roomRecommend(): ResponseBody

    @POST("/app/v3/home/share/code")
    suspend fun generateShareFamilyCode(@Body map: Map<String, Any>): ResponseBody

    @POST("/app/v3/home/share/account")
    suspend fun shareFamilyByAccount(@Body map: Map<String, Any>): ResponseBody
}
