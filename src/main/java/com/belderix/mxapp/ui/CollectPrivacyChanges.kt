/*
 * Passes each flow emission to the callback while the owner is at least in the given state;
 * collection restarts on re-entry.
 */
package com.belderix.mxapp.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun collectPrivacyChanges(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: Flow<Any?>,
    action: (response: Any?) -> Unit,
) {
    owner.repeatOnLifecycle(state) {
        flow.collect {
            action.invoke(it)
        }
    }
}
