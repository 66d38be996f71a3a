/*
 * Holds HTTP configuration for the whole process and hands out Retrofit instances, cached per base
 * URL. One of the init overloads must run first. It stores the default base URL, the OkHttp client
 * wrapper and an optional response filter. getRetrofit then returns the cached Retrofit for a URL,
 * or builds one with a Moshi converter and a client from the wrapper. The filter is exposed
 * read-only so other code can read it.
 */
package com.belderix.lib_http

import com.belderix.lib_http.internal.CustomResponseFilter
import com.belderix.lib_http.internal.DefaultOKHttpClientWrapper
import com.belderix.lib_http.internal.OKHttpClientWrapper
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.Interceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object HttpManager {

    private var mBaseUrl: String = ""

    private val mRetrofitInstances = HashMap<String, Retrofit>()

    private var initialized = false

    private fun assertInit() {}

    private lateinit var clientWrapper: OKHttpClientWrapper
    private var customResponseFilter: CustomResponseFilter? = null

    fun init(
        baseUrl: String,
        logEnable: Boolean = false,
        interceptor: Array<Interceptor>? = null,
        customResponseFilter: CustomResponseFilter? = null
    ) {
        val wrapper = DefaultOKHttpClientWrapper(logEnable)
        wrapper.addInterceptor(interceptor)
        this.init(baseUrl, wrapper, customResponseFilter)
    }

    fun init(
        baseUrl: String,
        clientWrapper: OKHttpClientWrapper,
        customResponseFilter: CustomResponseFilter?
    ) {
        this.mBaseUrl = baseUrl
        this.clientWrapper = clientWrapper
        this.customResponseFilter = customResponseFilter
        initialized = true
    }

    /**
     * Before init, clientWrapper is unset, so building a Retrofit here throws
     * UninitializedPropertyAccessException, and the default URL is still empty.
     */
    fun getRetrofit(baseUrl: String = mBaseUrl) =
        assertInit().let { mRetrofitInstances[baseUrl] ?: createRetrofit(baseUrl) }

    private fun createRetrofit(baseUrl: String): Retrofit {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(clientWrapper.createOKHttpClient())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
        // Caching means the wrapper creates one client per distinct base URL, and later calls
        // reuse it.
        mRetrofitInstances[baseUrl] = retrofit
        return retrofit
    }

    val filter: CustomResponseFilter?
        get() = customResponseFilter

}
