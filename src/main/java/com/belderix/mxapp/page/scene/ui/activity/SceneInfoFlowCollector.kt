/*
 * Runs an action on each value a flow emits, but only while the owner's lifecycle is at least the
 * given state.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

class SceneInfoFlowCollector<T>(
        private val owner: LifecycleOwner,
        private val state: Lifecycle.State,
        private val flow: Flow<T>,
        private val action: (T) -> Unit
    ) {
        suspend fun run() {
            // Collection is cancelled when the lifecycle drops below state and restarted on
            // re-entry.
            owner.repeatOnLifecycle(state) {
                flow.collect { action(it) }
            }
        }
    }
