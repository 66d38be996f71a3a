package com.belderix.lib.api.account.api

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.QueryMap

/** Wildcards suppressed: Retrofit refuses the Map<String, ? extends Object> that Map<String, Any> compiles to. */
@JvmSuppressWildcards
interface AccountApiService {

    /** A document's title and link: type 1 is the privacy policy, 2 the user agreement. */
    @GET("/app/v1/privacy/doc")
    suspend fun docInfo(@QueryMap params: Map<String, Any>): ResponseBody
}
