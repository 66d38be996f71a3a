/*
 * Declares the parameterless Retrofit calls behind MineRepository: unread counts, the upgrade
 * check and logout, each returning the raw body.
 */
package com.belderix.lib.api.mine.api

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.POST

/** The account's own endpoints. */
interface MineApi {

    @GET("/app/v3/message/unread")
    suspend fun messageUnReadCount(): ResponseBody

    /** The newest version of the app that the cloud offers. */
    @GET("/app/v2/help/upgradeInfo")
    suspend fun checkAppVersion(): ResponseBody

    @POST("/app/v1/user/logout")
    suspend fun logout(): ResponseBody
}
