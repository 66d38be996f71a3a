package com.belderix.lib_http.internal

import okhttp3.OkHttpClient

/**
 * @Description:    OKHttp的包装接口
 */
interface OKHttpClientWrapper {
    /**
     *  获取 OKHttp 的实例
     */
    public abstract fun createOKHttpClient(): OkHttpClient?
}
