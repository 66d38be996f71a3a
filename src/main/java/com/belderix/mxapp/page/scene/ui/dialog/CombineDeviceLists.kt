/*
 * Merges two device responses into one list for a light scene. Devices from the first response are
 * filtered by category, depending on whether the scene needs colour or colour temperature. Devices
 * from the second response are kept only if they carry every scene property identifier. The result
 * is sorted by room_name so each room's devices sit together.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.bean.SceneDeviceBean
import com.belderix.mxapp.base.utils.JsonUtil

internal fun combineDeviceLists(
    dialog: LightSceneDeviceListDialog,
    device1: NetStateResponse,
    device2: NetStateResponse
): ArrayList<SceneDeviceBean> {
    val list = ArrayList<SceneDeviceBean>()
    if (device1.state == NetState.SUCCESS) {
        val item1List = JsonUtil.fromJsonMXList(device1.data, SceneDeviceBean::class.java)
        val needColorDevice = dialog.sceneProperties.find { it.identifier == "HSVColor" }
        // HSVColor wins: ColorTemperature is looked up only when no HSVColor property exists, so a
        // scene with both keeps only categories 100104 to 100106.
        val needTemperatureDevice =  if (needColorDevice == null) dialog.sceneProperties.find { it.identifier == "ColorTemperature" } else null
        item1List?.forEach { deviceBean ->
            var isCorrectDevice = true
            if (needColorDevice != null) {
                isCorrectDevice = deviceBean.category_id == 100104 || deviceBean.category_id == 100105 || deviceBean.category_id == 100106
            } else if (needTemperatureDevice != null) {
                isCorrectDevice = deviceBean.category_id == 100103 || deviceBean.category_id == 100104
            }
            if (isCorrectDevice) {
                list.add(deviceBean)
            }
        }
    }
    if (device2.state == NetState.SUCCESS) {
        val item2List = JsonUtil.fromJsonMXList(device2.data, SceneDeviceBean::class.java)
        // Keep only devices that offer every property the scene needs
        item2List?.forEach {
            // With no scene properties, all() returns true, so every device of the second response
            // is kept.
            if (dialog.sceneProperties.all { needProperty ->
                    it.propertys?.any { actualProperty -> actualProperty.identifier == needProperty.identifier } == true
                }) {
                list.add(it)
            }
        }
    }
    list.sortBy { it.room_name }
    return list
}
