package com.belderix.mxapp.page.scene.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

private class CevtRepeatOnLifecycle1<T : Any>(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<T>,
    private val action: (T) -> Unit
) {

    // Collects the flow only while the owner is at least in the given state
    suspend fun run() = owner.repeatOnLifecycle(
        state = state,
    ) {
        // Collection is cancelled when the owner drops below state and restarted from scratch when
        // it returns.
        CevtCollect1<T>(flow, action).run()
    }
}
