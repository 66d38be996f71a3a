/*
 * Declares the Retrofit endpoints for a home's devices, rooms, OTA updates and factory recovery as
 * suspend functions. GET endpoints send their map as query parameters and the others as a request
 * body. The two unbind calls use @HTTP with hasBody because Retrofit's @DELETE cannot carry a
 * body. Every call returns the raw ResponseBody, which DeviceRepository wraps through
 * stateApiCall.
 */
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

    /**
     * Same path as GroupApi.findDevices; DeviceViewModel.findDevices reaches this one.
     */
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

    /**
     * DeviceViewModel sends {iotid, items}, with items nested as a map of property identifiers to
     * values.
     */
    @POST("/app/v3/device/properties/set")
    suspend fun setProperties(@Body param: Map<String, Any>): ResponseBody

    /** A mesh message that a gateway of the home sends for the app: {home_id, data}. */
    @POST("/app/v3/mesh/message/send")
    suspend fun sendCloudMeshMessage(@Body param: Map<String, Any>): ResponseBody

    /**
     * Queried by {iotid} alone.
     */
    @GET("/app/v3/ota/upgrade/info")
    suspend fun getOtaUpgradeInfoV3(@QueryMap param: Map<String, Any>): ResponseBody

    /**
     * Body {iotid, version}; version is an empty string when the caller has none.
     */
    @PUT("/app/v3/ota/version")
    suspend fun updateOTAVersion(@Body param: Map<String, Any>): ResponseBody

    /** The product's H5 panel: {version, url}. */
    @GET("/app/v3/product/panel")
    suspend fun getPanelInfo(@QueryMap param: Map<String, Any>): ResponseBody

    /** A device's name: {iotid, nick_name}. */
    @PUT("/app/v3/device/nickname")
    suspend fun setDeviceName(@Body param: Map<String, Any>): ResponseBody

    /**
     * Queried by {iotid}; DeviceViewModel calls it both into deviceInfoState and as a Flow.
     */
    @GET("/app/v3/device/info")
    suspend fun getDeviceInfo(@QueryMap param: Map<String, Any>): ResponseBody

    /**
     * Body {iotid, favorite}, with favorite sent as a boolean.
     */
    @PUT("/app/v3/device/favorite")
    suspend fun setDeviceFavorite(@Body param: Map<String, Any>): ResponseBody

    @HTTP(method = "DELETE", path = "/app/v3/device/share/unbind", hasBody = true)
    suspend fun unBindSharedDevice(@Body param: Map<String, Any>): ResponseBody

    /** Writes the functions of devices' keys: {list: [...]}. */
    @POST("/app/v3/device/properties/function")
    suspend fun setDevicePropertiesFunction(@Body param: Map<String, Any>): ResponseBody

    /**
     * Same path as GroupApi.roomListV4; DeviceViewModel pages it by home_id, page_no and
     * page_size.
     */
    @GET("/app/v4/room/list")
    suspend fun roomListV4(@QueryMap param: Map<String, Any>): ResponseBody

    /** Every room of the home with its mesh room address, as one list. */
    @GET("/app/v3/room/list/all")
    suspend fun findRoomList(@QueryMap param: Map<String, Any>): ResponseBody

    /** The home's factory-recovery state, told by the envelope's code: 10000 by the cloud, 10001 over mesh, 10002 none. */
    @GET("/app/v3/home/recovery/check")
    suspend fun checkHomeRecoveryState(@QueryMap param: Map<String, Any>): ResponseBody

    /** The same state as data: {recovery_status}. */
    @GET("/app/v3/home/recovery/status")
    suspend fun getRecoveryStatus(@QueryMap param: Map<String, Any>): ResponseBody

    /**
     * Body {home_id} only.
     */
    @POST("/app/v3/home/recovery/start")
    suspend fun startHomeRecovery(@Body param: Map<String, Any>): ResponseBody

    @GET("/app/v3/home/recovery/device/list")
    suspend fun findRecoveryDeviceList(@QueryMap param: Map<String, Any>): ResponseBody

    @GET("/app/v3/home/recovery/device/rule")
    suspend fun getRecoveryDeviceRule(@QueryMap param: Map<String, Any>): ResponseBody

    /**
     * The caller's parameters pass through unchanged, as for the other recovery calls that take a
     * map.
     */
    @PUT("/app/v3/home/recovery/device/state")
    suspend fun updateRecoveryDeviceWriteState(@Body param: Map<String, Any>): ResponseBody

    @POST("/app/v3/home/recovery/complete")
    suspend fun recoveryCompleted(@Body param: Map<String, Any>): ResponseBody
}
