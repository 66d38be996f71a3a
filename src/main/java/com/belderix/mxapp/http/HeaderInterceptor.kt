/*
 * Reads the token again on every request, so a login or logout takes effect on the next call
 * without rebuilding the client.
 */
package com.belderix.mxapp.http

import com.belderix.mxapp.base.utils.LoginManager
import okhttp3.Interceptor
import okhttp3.Response

/** Adds the signed-in account's token to each request; a signed-out app sends none. */
class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = LoginManager.getToken()
        if (token.isEmpty()) return chain.proceed(chain.request())
        // header() replaces any Authorization value already on the request, and the token is sent
        // as it is, with no prefix.
        return chain.proceed(chain.request().newBuilder().header("Authorization", token).build())
    }
}
