/*
 * Starts a mesh scan only when all four flags are true, and stops it if any is false.
 */
package com.belderix.mxapp.ui

import qk.sdk.mesh.meshsdk.MeshHelper

internal object BleScanCallback : (Boolean, Boolean, Boolean, Boolean) -> Unit {
    override fun invoke(enable: Boolean, locationEnable: Boolean, scanGranted: Boolean, granted: Boolean) {
        if (enable && locationEnable && scanGranted && granted) {
            MeshHelper.startScan()
        } else {
            MeshHelper.stopScan()
        }
    }
}
