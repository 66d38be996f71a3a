/*
 * Forwards every device-group response, null included, to the callback through
 * DeviceGroupCollector, collecting only while the owner is at least in the given lifecycle state.
 */
package com.belderix.mxapp.page.group.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import com.belderix.lib_http.response.NetStateResponse

import kotlinx.coroutines.flow.Flow

/**
 * 收集设备分组数据
 * @param action 每次收到设备分组数据时的回调
 */
internal suspend fun collectDeviceGroup(owner: LifecycleOwner, state: Lifecycle.State, deviceGroupState: Flow<NetStateResponse?>, action: (NetStateResponse?) -> Unit) {
    // Suspends until the owner is destroyed, and collects again each time the owner re-enters
    // state.
    owner.repeatOnLifecycle(state) {
        deviceGroupState.collect(DeviceGroupCollector(action))
    }
}
