/*
 * Turns each network status of a request into updates on the scene activity: LOADING calls
 * loading(true), while SUCCESS, ERROR and FILTER each call loading(false) first; any other status
 * is ignored.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.page.scene.R

/**
 * 处理本地规则无效条件删除请求的响应：成功时提示删除成功并结束场景页面，失败时提示错误信息。
 */
class LocalRuleInvalidConditionHandler(
    private val activity: SceneBaseActivity<*>
) : (NetStateResponse) -> Unit {

    override fun invoke(response: NetStateResponse) {
        when (response.state.status) {
            // Only this branch passes true, so the loading state is cleared whichever handled
            // status ends the request.
            NetState.Status.LOADING -> {
                activity.loading(true)
            }

            NetState.Status.SUCCESS -> {
                activity.loading(false)
                if (!response.data.isNullOrEmpty()) {
                    val result = JsonUtil.fromJson(response.data!!, Any::class.java)
                }
                activity.showToast(activity.getString(R.string.mx_del_success))
                // The toast is raised before scenePageFinish, while the activity is still open.
                activity.scenePageFinish()
            }

            NetState.Status.ERROR -> {
                activity.loading(false)
                val code = response.state.code
                val error = response.state.message
                val data = response.data
                activity.showToast(error.toString())
            }

            // FILTER clears loading but shows no toast and keeps the page open, unlike SUCCESS and
            // ERROR.
            NetState.Status.FILTER -> {
                activity.loading(false)
                if (!response.data.isNullOrEmpty()) {
                    val result = JsonUtil.fromJson(response.data!!, Any::class.java)
                }
                val code = response.state.code
                val message = response.state.message
            }

            else -> {}
        }
    }
}
