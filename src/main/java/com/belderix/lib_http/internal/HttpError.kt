/*
 * Maps a throwable from a network call to one of a fixed set of error kinds, each with a numeric
 * code and a display message. getError picks the entry by exception type. A Retrofit HttpException
 * goes to getInternalError, which rewrites HTTP_ERROR's fields in place, so every caller shares
 * whatever code and message the latest HttpException left there.
 */
package com.belderix.lib_http.internal

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import retrofit2.HttpException

/**
 * Both fields are var so that getInternalError can overwrite HTTP_ERROR at run time.
 */
enum class HttpError(var errorCode: Int, var msg: String) {

    UNKNOWN_ERROR(100000,"未知异常"),

    HTTP_ERROR(100001,"网络访问异常"),

    SERVER_ERROR(100002,"服务器返回错误代码"),

    CONNECTION_TIMEOUT_ERROR(100003,"网络连接超时"),

    INTERNET_DISCONNECT_ERROR(100004,"网络无法连接"),

    JSON_PARSE_ERROR(100005,"数据解析失败"),
    
    SSL_ERROR(100006,"SSL握手失败");

    companion object {
        fun getError(t: Throwable) : HttpError{
            return when(t){
                is JsonEncodingException -> JSON_PARSE_ERROR
                is JsonDataException -> JSON_PARSE_ERROR
                is SocketTimeoutException -> CONNECTION_TIMEOUT_ERROR
                is SSLHandshakeException -> SSL_ERROR
                is ConnectException -> INTERNET_DISCONNECT_ERROR
                is UnknownHostException -> INTERNET_DISCONNECT_ERROR
                is HttpException -> getInternalError(t)
                else -> UNKNOWN_ERROR
            }
        }

        private fun getInternalError(t: HttpException) : HttpError{

            // Example: a 404 sets msg to the interface-error text and errorCode to 404, replacing
            // 100001; unlisted codes get the generic network-error text.
            HTTP_ERROR.msg = when(t.code()){
                401 ->"当前请求需要用户验证"
                403 ->"服务器已理解请求，但是拒绝执行它"
                404 ->"接口异常"
                408 ->"请求超时"
                500 ->"服务器遇到了一个未曾预料的状况，导致了它无法完成对请求的处理"
                502 ->"作为网关或者代理工作的服务器尝试执行请求时，从上游服务器接收到无效的响应"
                503 ->"由于临时的服务器维护或者过载，服务器当前无法处理请求"
                504 ->"作为网关或者代理工作的服务器尝试执行请求时，未能及时从上游服务器接收到响应"
                else -> "网络错误"
            }
            HTTP_ERROR.errorCode = t.code()

            return HTTP_ERROR
        }
    }
}
