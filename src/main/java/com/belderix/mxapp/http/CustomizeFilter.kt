/*
 * Intercepts HTTP outcomes: codes 10401 and 10403, when a token is stored, clear it, finish all
 * activities and open the login page in a new task, while four network error types show a
 * throttled toast and are intercepted. toastTime is the only state, read and written across
 * onException calls.
 */
package com.belderix.mxapp.http

import android.content.Intent
import com.belderix.lib_http.internal.CustomResponseFilter
import com.belderix.lib_http.internal.HttpError
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.R
import com.belderix.mxapp.base.MXBusinessApplication
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.mxapp.base.utils.ToastUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 自定义响应结果拦截器
 */
class CustomizeFilter : CustomResponseFilter {
    /**
     * Time of the last toast in ms; starting at 0 lets the first network error show a toast.
     */
    private var toastTime: Long = 0

    /**
     * 响应业务逻辑拦截器
     * @param code Int 业务码
     * @param message String 错误消息
     * @return Boolean true 代表拦截业务回调 false 代表不拦截业务回调
     */
    override fun onResponseFilter(code: Int, message: String): Boolean {
        when (code) {
            // token失效，或者被挤掉线
            10401, 10403 -> {
                // Clearing the token here makes later 10401/10403 responses skip this block.
                if (LoginManager.getToken().isNotEmpty()) {
                    LoginManager.saveToken("")
                    MXBusinessApplication.mxBusinessApp.finishAllActivity()
                    MxRouter.build("/page_account/LoginActivity")
                        .addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation(MXBusinessApplication.mxBusinessApp)
                }
            }
        }
        return false
    }

    /**
     * HTTP请求异常的统一管理拦截器
     * @param e HttpError 异常类型
     * @return Boolean true 代表拦截异常回调 false 代表不拦截异常回调
     */
    override fun onException(e: HttpError): Boolean {
        return when (e) {
            HttpError.CONNECTION_TIMEOUT_ERROR, HttpError.INTERNET_DISCONNECT_ERROR,
            HttpError.SSL_ERROR, HttpError.HTTP_ERROR -> {
                val currentTime = System.currentTimeMillis()
                // E.g. after a toast at 1000 ms, an error at 2500 shows none and one at 3001 does.
                if (currentTime - toastTime > 2000) {
                    toastTime = currentTime
                    showToast()
                }
                true
            }
            else -> {
                super.onException(e)
            }
        }
    }

    private fun showToast() {
        // The main dispatcher puts the toast on the main thread whatever thread calls onException.
        CoroutineScope(Dispatchers.Main).launch {
            ToastUtil.showToast(
                MXBusinessApplication.mxBusinessApp,
                MXBusinessApplication.mxBusinessApp.getString(R.string.mx_network_error)
            )
        }
    }
}
