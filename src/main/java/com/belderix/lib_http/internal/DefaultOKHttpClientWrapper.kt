/*
 * Builds an OkHttpClient with fixed timeouts: 15 s to connect, and 30 s each to read and to write.
 */
package com.belderix.lib_http.internal

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

/**
 * 默认的 OKHttp 包装：调用方的拦截器，以及可选的请求日志
 */
class DefaultOKHttpClientWrapper(private val logEnable: Boolean) : OKHttpClientWrapper {

    private val interceptors = ArrayList<Interceptor>()

    /**
     * A null array is ignored. Interceptors added after createOKHttpClient do not reach a client
     * that is already built.
     */
    fun addInterceptor(interceptor: Array<Interceptor>?) {
        interceptor?.let { interceptors.addAll(it) }
    }

    override fun createOKHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
        interceptors.forEach { builder.addInterceptor(it) }
        if (logEnable) {
            // Added after the caller's interceptors, so it logs requests as those interceptors
            // changed them.
            builder.addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
        }
        return builder.build()
    }
}
