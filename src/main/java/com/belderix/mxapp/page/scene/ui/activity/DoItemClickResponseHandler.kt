/*
 * Handles the device-group lookup made when a scene action item is clicked. A group with at least
 * one node is required. If the item's first property is "Breath", the light effect web page opens.
 * Otherwise the first node's iotid is stored in paramsBean and an ActionDialog is shown for it.
 * That dialog's completion goes to ItemParamsCompleteListener, which marks the activity edited.
 * Errors show the message as a toast.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.lib.api.device.bean.DeviceGroup
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.base.bean.ParamsBean
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.page.scene.ui.dialog.ActionDialog

internal class DoItemClickResponseHandler(
    private val itemBean: ItemsBean,
    private val activity: SceneBaseActivity<*>,
    private val paramsBean: ParamsBean,
    activity1: SceneBaseActivity<*>,
) : Function1<NetStateResponse, Unit> {
    override fun invoke(netStateResponse: NetStateResponse) {
        when (netStateResponse.state.status) {
            NetState.Status.SUCCESS -> {
                // A null or empty body yields no group, so nothing opens.
                val deviceGroup = if (netStateResponse.data.isNullOrEmpty()) {
                    null
                } else {
                    JsonUtil.fromJson(netStateResponse.data!!, DeviceGroup::class.java)
                }
                // A group whose node list is empty is ignored without any message.
                if (deviceGroup != null && deviceGroup.nodes.isNotEmpty()) {
                    // propertys must be non-null and non-empty. Otherwise !! throws a
                    // NullPointerException, or [0] throws IndexOutOfBoundsException.
                    if (itemBean.params.propertys!![0].identifier == "Breath") {
                        MxRouter.build("/page/scene/LightEffectWebActivity")
                            .withParcelable("scene.params.bean", itemBean.params)
                            .withString("scene.type", activity.sceneType)
                            .withString("sub.path", "scenceSet")
                            .navigation(activity)
                        // The return skips the dialog path below.
                        return
                    }
                    // Only the first node's iotid is used, and a null iotid throws here. It is set
                    // before the dialog is built, so the dialog gets the filled-in paramsBean.
                    paramsBean.iotid = deviceGroup.nodes[0].iotid!!
                    val dialog = ActionDialog(
                        paramsBean,
                        activity.sceneType,
                        properties = paramsBean.propertys
                    )
                    // The listener is attached before show, so the completion event is not missed.
                    dialog.completeListener = ItemParamsCompleteListener(activity, paramsBean)
                    dialog.show(activity.supportFragmentManager, "dialog")
                }
            }

            NetState.Status.ERROR -> activity.showToast(netStateResponse.state.message.toString())

            NetState.Status.FILTER -> {
                if (!netStateResponse.data.isNullOrEmpty()) {
                    JsonUtil.fromJson(netStateResponse.data!!, DeviceGroup::class.java)
                }
            }

            else -> Unit
        }
    }
}
