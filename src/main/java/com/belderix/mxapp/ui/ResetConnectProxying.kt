package com.belderix.mxapp.ui

import com.belderix.mxapp.base.mesh.MeshSDKManage
import kotlinx.coroutines.delay

/**
 * Waits half a second, then turns off the proxy-connecting flag.
 */
internal suspend fun resetConnectProxying() {
    delay(500)
    MeshSDKManage.setConnectProxying(false)
}
