/*
 * Runs the create-group state flow through a CreateStateCollector bound to the activity,
 * collecting only while the owner is at least in the given lifecycle state.
 */
package com.belderix.mxapp.page.group.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import com.belderix.lib_http.response.NetStateResponse

import kotlinx.coroutines.flow.Flow

/**
 * 收集创建状态
 */
internal suspend fun collectCreateState(owner: LifecycleOwner, state: Lifecycle.State, createState: Flow<NetStateResponse?>, activity: CreateGroupActivity) {
    owner.repeatOnLifecycle(state) {
        createState.collect(CreateStateCollector(activity))
    }
}
