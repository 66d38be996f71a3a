/*
 * Each hook returns whether the failure is consumed, so one implementation handles both business
 * codes and exceptions.
 */
package com.belderix.lib_http.internal

/**
 * 自定义响应拦截：返回 true 代表拦截（FILTER），false 代表交给调用方（ERROR）
 */
interface CustomResponseFilter {

    /** A business code other than 0/200. */
    fun onResponseFilter(code: Int, message: String): Boolean

    /** A network or parse failure; by default it reaches the caller as an error. */
    fun onException(e: HttpError): Boolean {
        return false
    }
}
