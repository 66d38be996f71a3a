/*
 * Collects every value the flow emits and passes each to the action, suspending until the flow
 * completes.
 */
package com.belderix.mxapp.page.scene.ui.activity

import kotlinx.coroutines.flow.Flow

class InitEventLaunchCollectBlock(private val flow: Flow<Any?>, private val action: (Any?) -> Unit) {

    suspend fun collectFlow() {
        flow.collect {
            action(it)
        }
    }

}
