/*
 * Checks that BaseViewModel.launchFlow emits a LOADING state before the block's result, by
 * collecting the whole flow with toList.
 */
package com.belderix.lib_http

import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.lib_http.vm.BaseViewModel
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseViewModelTest {

    @Test
    fun launchFlowEmitsLoadingThenTheResult() {
        val states = runBlocking {
            BaseViewModel().launchFlow { NetStateResponse.error(10086, "refused", null) }.toList()
        }
        // Pins exactly two emissions with LOADING first; the second is compared with itself here,
        // and its status is checked below.
        assertEquals(listOf(NetState.LOADING, states[1].state), states.map { it.state })
        assertEquals(NetState.Status.ERROR, states[1].state.status)
    }
}
