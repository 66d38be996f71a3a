/*
 * Receives whether a configured device may be bound and sets the pair state from it. The state is
 * BINDING while the server bind runs, then success or failure from the bind's result. It is
 * failure at once when binding is not allowed. uuid.element is read only when invoked, so a value
 * stored after construction is the one sent.
 */
package com.belderix.mxapp.page.pair.viewmodel

import com.belderix.lib.api.pair.consts.PairState
import com.belderix.mxapp.base.pair.utils.PairManager
import kotlin.jvm.internal.Ref

internal class BindAfterConfigCallback(
    private val viewModel: PairViewModel,
    private val uuid: Ref.ObjectRef<String>,
    private val bindParams: MutableMap<String, Any>
) : (Boolean) -> Unit {
    override fun invoke(canBind: Boolean) {
        if (canBind) {
            //通知服务器，绑定设备
            viewModel._pairState.value = PairState.BINDING
            val fromRoomAddress = PairManager.fromRoomAddress
            viewModel._pairBusiness.executeBind(
                uuid.element,
                bindParams,
                fromRoomAddress
            ) {
                viewModel._pairState.value =
                    if (it) PairState.PAIR_STATE_SUCCESS else PairState.PAIR_STATE_FAIL
            }
        } else {
            viewModel._pairState.value = PairState.PAIR_STATE_FAIL
        }
    }
}
