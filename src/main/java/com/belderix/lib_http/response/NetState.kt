/*
 * ERROR and FILTER states are built anew for each failure with their code and message, so test
 * those by status, not ==.
 */
package com.belderix.lib_http.response

/**
 * 请求状态：LOADING 与 SUCCESS 是共用的常量，可以用 == 比较
 */
class NetState(val status: Status, val code: Int = 0, val message: String = "") {

    enum class Status { LOADING, SUCCESS, ERROR, FILTER }

    companion object {
        @JvmField
        val LOADING = NetState(Status.LOADING)

        @JvmField
        val SUCCESS = NetState(Status.SUCCESS)
    }
}
