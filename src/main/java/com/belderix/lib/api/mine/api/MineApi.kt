package com.belderix.lib.api.mine.api

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/** The account's own endpoints. Wildcards suppressed, as Retrofit reads the maps' value types. */
@JvmSuppressWildcards
interface MineApi {

    /** A document's title and link: type 1 is the privacy policy, 2 the user agreement. */
    @GET("/app/v1/privacy/doc")
    suspend fun docInfo(@QueryMap params: Map<String, Any>): ResponseBody

    @GET("/app/v3/message/unread")
    suspend fun messageUnReadCount(): ResponseBody

    /** The newest version of the app that the cloud offers. */
    @GET("/app/v2/help/upgradeInfo")
    suspend fun checkAppVersion(): ResponseBody

    @POST("/app/v1/user/logout")
    suspend fun logout(): ResponseBody
}
