/*
 * Collects the flow, passing each emitted value to action, and suspends until the flow completes.
 */
package com.belderix.mxapp.page.scene.ui.activity

import kotlinx.coroutines.flow.Flow

internal suspend fun <T> writtenCollect(
    flow: Flow<T>,
    action: (T) -> Unit,
) = flow.collect { action(it) }
