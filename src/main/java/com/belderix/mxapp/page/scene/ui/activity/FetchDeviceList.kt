/*
 * Merges the group list and the device list into one list sorted by room_name and shows it in the
 * adapter. combine reruns the merge whenever either request flow emits, once both have emitted.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.core.view.isVisible
import com.belderix.lib_http.response.NetState
import com.belderix.mxapp.base.bean.SceneDeviceBean
import com.belderix.mxapp.base.utils.JsonUtil
import kotlinx.coroutines.flow.combine

internal suspend fun DeviceListMultiActivity.fetchDeviceList(apiType: Int, caType: Int) {
    viewModel.findGroupListNoPaging()
        .combine(viewModel.getDeviceListNoPaging(apiType, caType)) { groupData, deviceData ->
            val allDevList = mutableListOf<SceneDeviceBean>()
            // A failed request adds nothing, so the list can end up holding only groups or only
            // devices.
            if (groupData.state == NetState.SUCCESS) {
                JsonUtil.fromJsonMXList(groupData.data, SceneDeviceBean::class.java)?.let { it ->
                    allDevList.addAll(it)
                }
            }
            if (deviceData.state == NetState.SUCCESS) {
                JsonUtil.fromJsonMXList(deviceData.data, SceneDeviceBean::class.java)?.let { it ->
                    allDevList.addAll(it)
                }
            }
            if (allDevList.size > 1) {
                allDevList.sortBy { it.room_name }
            }
            return@combine allDevList
        }.collect {
            // When the list is empty, only the empty view changes; cacheDeviceList and the adapter
            // keep their earlier contents.
            if (it.isEmpty()) {
                binding.emptyView.isVisible = true
            } else {
                binding.emptyView.isVisible = false
                // Positions follow the sorted order, so the third entry after sorting gets
                // position 2.
                it.forEachIndexed { index, sceneDeviceBean -> sceneDeviceBean.position = index }
                cacheDeviceList.clear()
                cacheDeviceList.addAll(it)
                val dataList = mutableListOf<SceneDeviceBean>()
                dataList.addAll(it)
                // 移除已经勾选过的设备
                chosenActions.forEach { items ->
                    items.params.group_id?.let {
                        // An action with a group_id removes entries with that group; otherwise it
                        // removes by iotid.
                        dataList.removeIf { dev -> dev.group_id == items.params.group_id }
                    } ?: kotlin.run {
                        dataList.removeIf { dev -> dev.iotid == items.params.iotid }
                    }
                }
                // The adapter gets the full list and the list of entries that can still be chosen.
                adapter.setData(cacheDeviceList, dataList)
            }
        }
}
