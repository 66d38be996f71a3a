/*
 * Handles the answer to a request for a device's abilities when an action is added. A successful
 * answer is parsed into a list of PropertyBean, and whether that list holds a ColorTemperature or
 * HSVColor property decides which of the activity's two action dialogs opens. Every dialog gets
 * the params, properties, position and scene captured by the constructor, not the parsed list,
 * which only steers the choice. An error shows its message as a toast.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.bean.ParamsBean
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.base.bean.SceneDeviceBean
import com.belderix.mxapp.base.utils.JsonUtil

/// 添加动作，type 使用默认值
    class DeviceListMultiActivityDeviceAbilitiesCallback(private var activity: DeviceListMultiActivity,private var paramsBean: ParamsBean,private var properties: List<PropertyBean>,private var position: Int,private var scene: SceneDeviceBean): (NetStateResponse) -> Unit {
        /**
         * Chooses the dialog for adding an action from the device's property list. The type
         * argument keeps its default on every call.
         */
        override fun invoke(it: NetStateResponse) {
                when (it.state.status) {
                    NetState.Status.SUCCESS -> {
                        // fromJsonMXList may yield null. That case is handled just below, and the
                        // safe calls after it then do nothing, so exactly one dialog opens.
                        val listType2: List<PropertyBean>? = JsonUtil.fromJsonMXList(it.data, PropertyBean::class.java)

                        // A null property list goes to the plain action dialog.
                        if (listType2 == null)  {
                            activity.toActionDialog(paramsBean, properties, position, scene)
                        }
                        // 仅保留色温或 HSV 颜色属性
                        listType2?.filter { propertyBean -> propertyBean.identifier == "ColorTemperature" || propertyBean.identifier == "HSVColor"
                        }?.run {
                            // With no ColorTemperature or HSVColor property, the plain action
                            // dialog opens. With either one, the select-execute dialog opens.
                            if (isNullOrEmpty()) {
                                activity.toActionDialog(paramsBean, properties, position, scene)
                            } else {
                                // Example: a parsed list [Switch, HSVColor] filters to [HSVColor],
                                // which is not empty, so this dialog opens. [Switch] alone filters
                                // to [] and goes to toActionDialog instead.
                                activity.toSelectExecuteActionDialog(paramsBean, properties, position, scene)
                            }
                        }

                    }
                    // On error, the only visible result is the message shown as a toast.
                    NetState.Status.ERROR -> {
                        val errorCode: Int = it.state.code
                        val errorMessage: String? = it.state.message
                        // Kotlin's toString on a null message gives the text "null", so the toast
                        // always has text.
                        activity.showToast(errorMessage.toString())
                    }
                    // A filtered response is parsed, but it opens no dialog and shows no toast.
                    NetState.Status.FILTER -> {
                        JsonUtil.fromJsonMXList(it.data, PropertyBean::class.java)
                        val errorCode: Int = it.state.code
                        val errorMessage: String? = it.state.message
                    }
                    else -> {
                    }
                }
            }
    }
