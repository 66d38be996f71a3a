/*
 * Collects the flow, passing each emitted value to action in order.
 */
package com.belderix.mxapp.page.scene.ui.activity

import kotlinx.coroutines.flow.Flow

internal suspend fun <T> Flow<T>.collectInto(action: (T) -> Unit) = collect { action(it) }
