/*
 * Shows each merged device list in the dialog. A non-empty list is loaded into the adapter as
 * room-grouped rows, and then the window is resized from the device count.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.view.View
import com.belderix.mxapp.base.bean.SceneDeviceBean
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceListCollector(private val dialog: LightSceneDeviceListDialog) :
    FlowCollector<ArrayList<SceneDeviceBean>> {
    override suspend fun emit(value: ArrayList<SceneDeviceBean>) {
        // An empty list leaves the adapter's earlier rows and the window size as they were.
        if (value.isEmpty()) {
            dialog.binding.emptyView.visibility = View.VISIBLE
            dialog.binding.deviceList.visibility = View.GONE
        } else {
            dialog.binding.emptyView.visibility = View.GONE
            dialog.binding.deviceList.visibility = View.VISIBLE
            dialog.adapter.setData(dialog.filterRoomName(value))
            dialog.trimSize(value)
        }
    }
}
