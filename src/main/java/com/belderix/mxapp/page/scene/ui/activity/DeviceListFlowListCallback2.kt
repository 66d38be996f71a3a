/*
 * Chooses, from a network response for one device item, which edit dialog the activity opens.
 * Success data is parsed into properties, and a color temperature or HSV color property among them
 * leads to the selection dialog rather than the action dialog; errors show a toast.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.base.utils.JsonUtil

/**
 * Being a function type, an instance can be handed over directly as the response callback.
 */
class DeviceListFlowListCallback2(private val activity: DeviceListMultiActivity,private val item: ItemsBean) :
    (NetStateResponse) -> Unit {
    override fun invoke(it: NetStateResponse) {
        when (it.state.status) {
            NetState.Status.SUCCESS -> {//返回成功数据
                val filterList = JsonUtil.fromJsonMXList(
                    it.data, PropertyBean::class.java
                )
                // When parsing yields null, the action dialog opens as the fallback.
                if (filterList == null) {
                    activity.editActionDialog(item) //直接执行
                }
                filterList?.apply {
                    // Example: identifiers Switch and ColorTemperature keep one match, giving the
                    // selection dialog; only Switch, or no properties at all, keeps none, so the
                    // action dialog opens.
                    filterList.filter { it.identifier=="ColorTemperature"||it.identifier=="HSVColor"}
                        .let {
                            if (it.isNullOrEmpty()) {
                                activity.editActionDialog(item) //直接执行
                            }else{
                                activity.editSelectExecuteDialog(item)
                            }
                        }
                }


            }
            NetState.Status.FILTER -> {//返回成功数据，但是被自定义规则拦截处理了，这时候不处理或者弹个土丝提醒一下即可
                val filterList = JsonUtil.fromJsonMXList(
                    it.data, PropertyBean::class.java
                )
                val code= it.state.code
                val message= it.state.message
            }
            NetState.Status.ERROR -> {//返回失败的数据，toast提醒即可
                val code= it.state.code
                val message= it.state.message
                val err_data=it.data
                activity.showToast(message.toString())
            }
            else -> {}
        }
    }

}
