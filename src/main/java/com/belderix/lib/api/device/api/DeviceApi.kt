package com.belderix.lib.api.device.api

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap

/**
 * The device endpoints. GET endpoints take their parameters as a query map, the others as the request body; every
 * call returns the raw envelope for DeviceRepository to read.
 */
@JvmSuppressWildcards
interface DeviceApi {

    @GET("/app/v3/device/list")
    suspend fun findDevicesV3(@QueryMap param: Map<String, Any>): ResponseBody

    @PUT("/app/v3/device/location")
    suspend fun updateDeviceLocation(@Body param: Map<String, Any>): ResponseBody

    @PUT("/app/v3/room/device")
    suspend fun updateRoomDevice(@Body param: Map<String, Any>): ResponseBody

    @HTTP(method = "DELETE", path = "/app/v3/device/unbind", hasBody = true)
    suspend fun unBindDevice(@Body param: Map<String, Any>): ResponseBody

    @GET("/app/v3/device/properties")
    suspend fun getAllProperties(@QueryMap param: Map<String, Any>): ResponseBody

    @POST("/app/v3/device/properties/set")
    suspend fun setProperties(@Body param: Map<String, Any>): ResponseBody

    /** A mesh message that a gateway of the home sends for the app: {home_id, data}. */
    @POST("/app/v3/mesh/message/send")
    suspend fun sendCloudMeshMessage(@Body param: Map<String, Any>): ResponseBody

    @GET("/app/v3/ota/upgrade/info")
    suspend fun getOtaUpgradeInfoV3(@QueryMap param: Map<String, Any>): ResponseBody

    @PUT("/app/v3/ota/version")
    suspend fun updateOTAVersion(@Body param: Map<String, Any>): ResponseBody

    /** The product's H5 panel: {version, url}. */
    @GET("/app/v3/product/panel")
    suspend fun getPanelInfo(@QueryMap param: Map<String, Any>): ResponseBody

    /** A device's name: {iotid, nick_name}. */
    @PUT("/app/v3/device/nickname")
    suspend fun setDeviceName(@Body param: Map<String, Any>): ResponseBody
}
