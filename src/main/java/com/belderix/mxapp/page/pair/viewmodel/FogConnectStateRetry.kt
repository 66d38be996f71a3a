/*
 * Callback for one fog connection check. A connected result goes straight to result; otherwise,
 * while attempts remain, it schedules another repeatCheckFogConnectState with one fewer. The
 * delayed re-check runs in viewModelScope, so it stops if the view model is cleared. A count of
 * zero or below gives result(false) at once.
 */
package com.belderix.mxapp.page.pair.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class FogConnectStateRetry(
    private val result: (Boolean) -> Unit,
    private val repeatCount: Int,
    private val viewModel: PairViewModel,
    private val paramMap: Map<String, Any>
) : (Boolean) -> Unit {
    override fun invoke(isConnect: Boolean) {
        if (isConnect) {
            result(true)
        } else {
            // Retries every 3 s and counts repeatCount down. A starting count of 2 gives at most
            // two re-checks before result(false).
            if (repeatCount > 0) {
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    delay(3000)
                    viewModel.repeatCheckFogConnectState(paramMap, repeatCount - 1, result)
                }
            } else {
                result(false)
            }
        }
    }
}
