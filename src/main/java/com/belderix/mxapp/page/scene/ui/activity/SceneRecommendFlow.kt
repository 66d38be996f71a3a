/*
 * Turns a recommended scene into concrete action items for the user's devices and groups. A
 * combined flow merges the group and device lists, sorts them by room name and filters them by
 * room. Each collected list is then matched against every recommended action's categories and
 * products to build device or group property-set items. The bean is filled in place, and block
 * gets that same bean on every emission.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.lib.api.scene.bean.RecommendSceneBean
import com.belderix.lib_http.response.NetState
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.base.bean.ParamsBean
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.base.bean.SceneDeviceBean
import com.belderix.mxapp.base.utils.JsonUtil
import kotlinx.coroutines.flow.combine

internal suspend fun SceneBaseActivity<*>.collectRecommendScene(
    roomId: Int,
    bean: RecommendSceneBean,
    block: (RecommendSceneBean) -> Unit
) {

    // combine re-emits when either source emits, so all the matching below reruns for each new
    // pair; a failed response simply contributes no entries.
    viewModel.getDeviceListNoPaging(1, 2)
        .combine(viewModel.findGroupListNoPaging()) { deviceResponse, groupResponse ->
            val deviceList = arrayListOf<SceneDeviceBean>()
            if (groupResponse.state == NetState.SUCCESS) {
                deviceList.addAll(
                    JsonUtil.fromJsonMXList(
                        groupResponse.data,
                        SceneDeviceBean::class.java
                    ) ?: arrayListOf()
                )
            }
            if (deviceResponse.state == NetState.SUCCESS) {
                deviceList.addAll(
                    JsonUtil.fromJsonMXList(
                        deviceResponse.data,
                        SceneDeviceBean::class.java
                    ) ?: arrayListOf()
                )
            }

            if (deviceList.size > 1) {
                deviceList.sortBy { it.room_name }
            }

            // A roomId of -1 keeps every room; any other value keeps only devices with that
            // room_id.
            if (roomId == -1) {
                deviceList
            } else {
                deviceList.filter { it.room_id == roomId }
            }
        }.collect { deviceList ->
            bean.actions?.forEach { action ->
                val devices = arrayListOf<SceneDeviceBean>()

                action.categorys?.forEach { category ->
                    val sceneDeviceBeans =
                        deviceList.filter { it.category_id == category.category_id }
                    // These beans are shared across actions; each action's items copy propertys
                    // below before the next action overwrites it.
                    sceneDeviceBeans.forEach { it.propertys = action.properties }
                    devices.addAll(sceneDeviceBeans)
                }

                action.products?.forEach { product ->
                    val sceneDeviceBeans =
                        deviceList.filter { it.product_key == product.product_key }
                    sceneDeviceBeans.forEach {
                        it.propertys = action.properties
                    }
                    // Product matches are added only when no collected device already has the same
                    // iotid, so a device matched by category and by product appears once.
                    sceneDeviceBeans.forEach {
                        if (!devices.any { def -> def.iotid == it.iotid }) {
                            devices.add(it)
                        }
                    }
                }

                val actionItemsArr = arrayListOf<ItemsBean>()
                devices.forEach { device ->
                    val pName = if (device.group_id == null) {
                        // An ungrouped device uses nick_name, falling back to product_name when it
                        // is null or empty; a group uses name.
                        device.nick_name?.ifEmpty { device.product_name } ?: device.product_name
                    } else {
                        device.name
                    }
                    val propertys = arrayListOf<PropertyBean>()
                    propertys.addAll(device.propertys ?: arrayListOf())
                    // A non-null iotid yields a device property-set item; otherwise the entry is
                    // treated as a group, with group_id and nodes.
                    val itemBean = if (device.iotid != null) ItemsBean(
                        "mx/action/device/property/set",
                        ParamsBean(
                            iotid = device.iotid,
                            propertys = propertys,
                            name = pName,
                            image = device.product_image,
                            uuid = device.uuid
                        ).apply { roomName = device.room_name }
                    ) else ItemsBean(
                        "mx/action/group/property/set",
                        ParamsBean(
                            group_id = device.group_id,
                            image = device.category_group_image,
                            propertys = propertys,
                            name = pName,
                            nodes = device.nodes
                        ).apply { roomName = device.room_name }
                    )
                    actionItemsArr.add(itemBean)
                }
                // itemsBean is replaced on each emission, so results do not pile up across
                // emissions.
                action.itemsBean = actionItemsArr
            }
            // Called once per combined emission with the same mutated bean instance.
            block(bean)
        }
}
