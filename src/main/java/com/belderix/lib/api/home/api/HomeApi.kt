/*
 * Declares the Retrofit calls behind HomeRepository for managing homes: listing, creating,
 * switching, joining by share code, answering invitations, renaming, deleting, listing members and
 * handing a home over. HomeViewModel builds each parameter map; GET calls send it as query
 * parameters, and the others send it as the request body.
 */
package com.belderix.lib.api.home.api

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap

/**
 * The account's homes. Paths begin with "/", so Retrofit resolves them from the host root. Every call returns the
 * raw ResponseBody for the repository to read. Wildcards suppressed, as Retrofit reads the maps' value types.
 */
@JvmSuppressWildcards
interface HomeApi {

    @GET("/app/v3/home/list")
    suspend fun findHomes(): ResponseBody

    @POST("/app/v3/home/create")
    suspend fun createHome(@Body param: Map<String, Any>): ResponseBody

    /** Makes a home the account's current one. */
    @PUT("/app/v3/home/current")
    suspend fun setCurrentHome(@Body param: Map<String, Int>): ResponseBody

    /** The home that a share code invites to. */
    @POST("/app/v3/home/share/bind")
    suspend fun bindShareFamilyByCode(@Body param: Map<String, Any>): ResponseBody

    /** Accepts (1) or refuses (2) the invitation to a home. */
    @PUT("/app/v3/home/share/operate")
    suspend fun operationNewHome(@Body param: Map<String, Int>): ResponseBody

    /** Renames a home. */
    @PUT("/app/v3/home/update")
    suspend fun updateHome(@Body param: Map<String, Any>): ResponseBody

    @HTTP(method = "DELETE", path = "/app/v3/home/delete", hasBody = true)
    suspend fun deleteHome(@Body param: Map<String, Int>): ResponseBody

    @GET("/app/v3/home/member/list")
    suspend fun memberList(@QueryMap param: Map<String, Any>): ResponseBody

    /** Sends the owner the code that confirms handing the home over to a member. */
    @POST("/app/v3/home/transfer/code")
    suspend fun handOverCode(@Body param: Map<String, Int>): ResponseBody

    /** Hands the home over to the member with this account. */
    @PUT("/app/v3/home/transfer/account")
    suspend fun handOverByAccount(@Body param: Map<String, Any>): ResponseBody
}
