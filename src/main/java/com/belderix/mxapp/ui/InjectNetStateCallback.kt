/*
 * Handles a network-state response by its status. On success it saves a new token, finishes every
 * activity and opens the login guide. On error it shows the message as a toast. Other statuses
 * cause no visible change.
 */
package com.belderix.mxapp.ui

import android.content.Intent
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.MXBusinessApplication
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.LoginManager

internal class InjectNetStateCallback(
    private val mainActivity: MainActivity
) : (NetStateResponse) -> Unit {
    override fun invoke(response: NetStateResponse) {
        when (response.state.status) {
            NetState.Status.SUCCESS -> {
                // Data is parsed only when present and not empty.
                response.data?.takeIf { it.isNotEmpty() }?.let {
                    JsonUtil.fromJson(it, Any::class.java)
                }
                LoginManager.saveToken("")
                MXBusinessApplication.mxBusinessApp.finishAllActivity()
                // FLAG_ACTIVITY_NEW_TASK lets the login guide start in a task of its own, since
                // every activity has just been asked to finish.
                MxRouter.build("/page_start/LoginGuideActivity")
                    .addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation(mainActivity)
            }

            NetState.Status.ERROR -> {
                response.state.code
                val errorMsg = response.state.message
                response.data
                mainActivity.showToast(errorMsg.toString())
            }

            NetState.Status.FILTER -> {
                response.data?.takeIf { it.isNotEmpty() }?.let {
                    JsonUtil.fromJson(it, Any::class.java)
                }
                response.state.code
                response.state.message
            }

            else -> {}
        }
    }
}
