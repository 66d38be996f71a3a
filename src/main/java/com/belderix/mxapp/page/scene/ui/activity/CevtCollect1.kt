/*
 * Suspends while collecting a non-null flow, handing each value to the callback.
 */
package com.belderix.mxapp.page.scene.ui.activity

import kotlinx.coroutines.flow.Flow

internal class CevtCollect1<T : Any>(
    private val flow: Flow<T>,
    private val action: (T) -> Unit
) {

    suspend fun run() = flow.collect(CevtActionCollector1<T>(action))
}
