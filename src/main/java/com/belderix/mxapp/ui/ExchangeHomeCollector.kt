/*
 * Reacts to each exchangeHomeState value by ending the loading state, and reloads the current home
 * only when the value is positive.
 */
package com.belderix.mxapp.ui

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

internal class ExchangeHomeCollector(
    private val mainActivity: MainActivity
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        mainActivity.dismissLoading()
        // Zero or negative values only dismiss the loading state.
        if (value > 0) {
            mainActivity.binding.addRedPointer.visibility = View.INVISIBLE
            mainActivity.getCurrentHome()
        }
    }
}
