/*
 * Backs AppPairRepository, which adds stateApiCall to each call and builds the maps for the
 * product-key and rule lookups. GET calls send their map as query parameters, and POST calls send
 * it as the body. The suppressed wildcards keep Retrofit from seeing wildcard map value types,
 * which it refuses.
 */
package com.belderix.lib.api.pair.api

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * The pairing endpoints: the product catalogue, a device's unicast address, the cloud steps of the BLE Wi-Fi links
 * (Fog random, BLE key and connect state, the Ali cipher), binding a device and the rules of a device it replaces.
 * Every call returns the raw envelope for AppPairRepository to read.
 */
@JvmSuppressWildcards
interface AppPairApi {

    @GET("/app/v3/product/list")
    suspend fun findProducts(): ResponseBody

    /**
     * Expects product_key in the query, as AppPairRepository.getPairGuideInfo fills it.
     */
    @GET("/app/v3/product/pair/guide")
    suspend fun getPairGuideInfo(@QueryMap param: Map<String, Any>): ResponseBody

    @POST("/app/v3/mesh/address")
    suspend fun getMeshAddress(@Body param: Map<String, Any>): ResponseBody

    @POST("/app/v3/fog/random")
    suspend fun getFogRandom(@Body param: Map<String, Any>): ResponseBody

    @POST("/app/v3/fog/ble/key")
    suspend fun getFogBleKey(@Body param: Map<String, Any>): ResponseBody

    @POST("/app/v3/fog/connect/state")
    suspend fun getFogConnectState(@Body param: Map<String, Any>): ResponseBody

    @POST("/app/v3/ali/cipher")
    suspend fun getAliCipher(@Body param: Map<String, Any>): ResponseBody

    /**
     * The body map arrives from bindDevice as a MutableMap and is sent as the whole request body.
     */
    @POST("/app/v3/device/bind")
    suspend fun bindDevice(@Body param: Map<String, Any>): ResponseBody

    /** The groups and rules of a device: {config_propertys, groups, extend_rule, one_click, local_auto, cevt, room_address}. */
    @GET("/app/v3/device/rule")
    suspend fun findGroupsAndRulesByIotId(@QueryMap param: Map<String, Any>): ResponseBody
}
