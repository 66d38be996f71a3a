/*
 * Maps each network response state onto the create-group screen. LOADING shows the spinner, and
 * every other handled status hides it.
 */
package com.belderix.mxapp.page.group.ui

import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.lib_router_api.MxRouter
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.consts.HomeDataRefresh
import com.belderix.mxapp.base.utils.JsonUtil

/**
 * Only the first activity argument is used; the other two are stored nowhere.
 */
internal class WriteRuleDialogResponseHandler(private val activity: CreateGroupActivity,
                                              secondActivity: CreateGroupActivity, thirdActivity: CreateGroupActivity
): (NetStateResponse) -> Unit{

    override  operator fun invoke(it: NetStateResponse) {
        when (it.state.status) {
            NetState.Status.LOADING -> {
                activity.loading(true)
            }
            // On success, home screens listening on the bus are told to refresh devices. The app
            // then returns to the main activity and closes this screen.
            NetState.Status.SUCCESS -> {
                activity.loading(false)
                val devices = if (it.data.isNullOrEmpty()) {
                    null
                } else {
                    JsonUtil.fromJson(it.data!!, Any::class.java)
                }
                // The posted value is HomeDataRefresh.DEVICE, sent through LiveDataBus on this
                // fixed channel name.
                LiveDataBus.with("home.data.refresh").postValue(HomeDataRefresh.DEVICE)

                MxRouter.build("/page_start/MainActivity").navigation(activity)
                activity.finish()
            }
            // A filtered result only hides the spinner and leaves the user on this screen.
            NetState.Status.FILTER -> {
                activity.loading(false)
                val devices = if (it.data.isNullOrEmpty()) {
                    null
                } else {
                    JsonUtil.fromJson(it.data!!, Any::class.java)
                }

                val code = it.state.code
                val message = it.state.message
            }
            NetState.Status.ERROR -> {
                activity.loading(false)
                val code = it.state.code
                val message = it.state.message
                val data = it.data

                // toString() turns a missing message into the text "null".
                activity.showToast(message.toString())
            }
            else -> {}
        }
    }
}
