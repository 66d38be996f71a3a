/*
 * Collects the flow through collectMqttInfo each time the owner reaches state, and cancels
 * collection when the owner drops below it.
 */
package com.belderix.mxapp.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> LifecycleOwner.launchAndCollectMqttInfo(state: Lifecycle.State, flow: Flow<T>) {
    repeatOnLifecycle(state) {
        collectMqttInfo(flow)
    }
}
