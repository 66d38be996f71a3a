package com.belderix.mxapp.page.scene.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

private class CevtRepeatOnLifecycle2<T>(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<T>,
    private val action: (T) -> Unit
) {

    // Collects the flow only while the owner is at least in the given state
    suspend fun run() = owner.repeatOnLifecycle(
        state = state,
    ) {
        // Restarts from scratch each time the owner re-enters state, so earlier values may be
        // delivered again.
        CevtCollect2(flow, action).run()
    }
}
