/*
 * Declares the Retrofit endpoints for mesh groups: their products, info and free addresses, plus
 * creation, update and deletion, along with the device and room lists. As in DeviceApi, GETs send
 * a query map, the rest a body, and each call returns the raw ResponseBody.
 */
package com.belderix.lib.api.group.api

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The group endpoints. GET endpoints take their parameters as a query map, the others as the request body; every
 * call returns the raw envelope for GroupRepository to read.
 */
@JvmSuppressWildcards
interface GroupApi {

    /** The product categories of the home that a group can be made of: {category_id, category_name}. */
    @GET("/app/v3/device/group/product")
    suspend fun findGroupProduct(@QueryMap param: Map<String, Any>): ResponseBody

    @GET("/app/v3/device/group/info")
    suspend fun getGroup(@QueryMap param: Map<String, Any>): ResponseBody

    /**
     * Same path as DeviceApi.findDevicesV3.
     */
    @GET("/app/v3/device/list")
    suspend fun findDevices(@QueryMap param: Map<String, Any>): ResponseBody

    /** The mesh groups a device belongs to: {groups: [{address, is_master, service}]}. */
    @GET("/app/v3/device/groups")
    suspend fun getGroupsByIotId(@Query("iotid") iotId: String): ResponseBody

    /** A group address that no group of the home uses: {group_address}. */
    @GET("/app/v3/device/group/address")
    suspend fun getValidGroupAddress(@QueryMap param: Map<String, Any>): ResponseBody

    @POST("/app/v3/device/group/create")
    suspend fun createGroup(@Body param: Map<String, Any>): ResponseBody

    @PUT("/app/v3/device/group/update")
    suspend fun updateGroup(@Body param: Map<String, Any>): ResponseBody

    /**
     * The body is typed as lists of ints, not Any, and hasBody is needed because a DELETE
     * otherwise sends none.
     */
    @HTTP(method = "DELETE", path = "/app/v3/device/group/delete", hasBody = true)
    suspend fun delGroups(@Body param: Map<String, List<Int>>): ResponseBody

    /**
     * Same path as DeviceApi.roomListV4.
     */
    @GET("/app/v4/room/list")
    suspend fun roomListV4(@QueryMap param: Map<String, Any>): ResponseBody
}
