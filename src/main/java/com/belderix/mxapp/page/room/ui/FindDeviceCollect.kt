/*
 * Collects the flow whenever owner reaches minState and hands each value to action;
 * repeatOnLifecycle cancels collection below that state and restarts it on return.
 */
package com.belderix.mxapp.page.room.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * 拉取设备列表（房间相关）
 */
suspend fun <T> RoomDeviceEditActivity.collectFindDevice(
    owner: LifecycleOwner,
    minState: Lifecycle.State,
    flow: Flow<T>,
    action: (T) -> Unit
) {
    owner.repeatOnLifecycle(minState) {
        flow.collect {
            action(it)
        }
    }
}
