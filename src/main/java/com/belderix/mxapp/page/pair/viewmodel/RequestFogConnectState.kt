/*
 * Repeatedly checks the connect state, then binds or fails through ConnectStateCallback.
 */
package com.belderix.mxapp.page.pair.viewmodel

import com.belderix.mxapp.base.utils.AppConfigManager

internal suspend fun PairViewModel.requestFogConnectState(
    params: Map<String, Any>,
    onBind: () -> Unit
) {
    val map = linkedMapOf<String, Any>().let {
        it["home_id"] = AppConfigManager.useHomeId
        // Caller params are added after home_id, so a home_id inside params overrides the
        // configured one.
        it.putAll(params)
        it
    }
    repeatCheckFogConnectState(
        map,
        30 / 3,
        ConnectStateCallback(onBind, this)
    )
}
