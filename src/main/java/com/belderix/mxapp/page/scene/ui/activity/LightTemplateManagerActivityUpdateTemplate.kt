/*
 * Collects a flow inside the owner's lifecycle scope while the owner is at least in the given
 * state, handing each value to the callback.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

private fun <T> collectTemplateFlow(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: Flow<T>,
    action: (T) -> Unit
) {
    owner.lifecycleScope.launch {
        // Collection is cancelled whenever the owner drops below the state, and begins again when
        // it returns.
        owner.repeatOnLifecycle(state) {
            flow.collect { value -> action(value) }
        }
    }
}
