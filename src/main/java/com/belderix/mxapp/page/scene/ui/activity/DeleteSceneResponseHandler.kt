/*
 * Maps each state of a scene-delete response onto the activity, showing or hiding its loading
 * indicator. On success, a cloud_auto scene just closes the page. For any other scene, every
 * device action and group node is re-marked, then handed to filterNeedWriteDevice. Errors show the
 * response message as a toast.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.base.utils.JsonUtil

internal class DeleteSceneResponseHandler(
    private val activity: SceneBaseActivity<*>,
    activity1: SceneBaseActivity<*>,
    private val sceneBean: SceneBean,
    activity2: SceneBaseActivity<*>,
) : Function1<NetStateResponse, Unit> {
    override fun invoke(netStateResponse: NetStateResponse) {
        when (netStateResponse.state.status) {
            NetState.Status.LOADING -> activity.loading(true)

            NetState.Status.SUCCESS -> {
                activity.loading(false)
                if (!netStateResponse.data.isNullOrEmpty()) {
                    JsonUtil.fromJson(netStateResponse.data!!, Any::class.java)
                }
                // Returning here means cloud_auto scenes never have their actions re-marked or
                // filtered.
                if (activity.sceneType == "cloud_auto") {
                    activity.scenePageFinish()
                    return
                }
                for (bean in sceneBean.actions) {
                    if (!bean.params.uuid.isNullOrEmpty()) {
                        // The result is 3 only when status was 1 and valid is not false, so a null
                        // valid counts as valid. Any other case gives 1. Example: status 1 with
                        // valid null gives 3, and status 3 gives 1. NeedWriteDeviceFilter selects
                        // status 1 items.
                        bean.params.status = if (bean.params.valid != false && bean.params.status == 1) 3 else 1
                    }
                    if (bean.params.group_id != null) {
                        // Group actions apply the same rule to each node. A null node list is
                        // skipped.
                        bean.params.nodes?.forEach {
                            it.status = if (it.valid != false && it.status == 1) 3 else 1
                        }
                    }
                }
                // This runs after the loop, so the filter sees the updated statuses.
                activity.filterNeedWriteDevice(sceneBean, sceneBean.scene_id)
            }

            NetState.Status.ERROR -> {
                activity.loading(false)
                activity.showToast(netStateResponse.state.message.toString())
            }

            NetState.Status.FILTER -> {
                activity.loading(false)
                if (!netStateResponse.data.isNullOrEmpty()) {
                    JsonUtil.fromJson(netStateResponse.data!!, Any::class.java)
                }
            }

            else -> Unit
        }
    }
}
