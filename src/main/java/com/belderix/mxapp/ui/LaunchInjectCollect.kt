/*
 * Collects the flow with InjectPermissionCollector only while the owner is at least in minState.
 */
package com.belderix.mxapp.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun LifecycleOwner.launchInjectCollect(
    minState: Lifecycle.State,
    flow: Flow<Long?>,
    mainActivity: MainActivity
) = repeatOnLifecycle(minState) {
    flow.collect(InjectPermissionCollector(mainActivity))
}
