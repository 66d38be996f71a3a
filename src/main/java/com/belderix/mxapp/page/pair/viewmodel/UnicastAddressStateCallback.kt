/*
 * Reports true to meshResult only when the mesh state is SUCCESS, otherwise false.
 */
package com.belderix.mxapp.page.pair.viewmodel

import qk.sdk.mesh.meshsdk.bean.MeshState

class UnicastAddressStateCallback(private val meshResult: (Boolean) -> Unit) :
    (MeshState) -> Unit {
    override fun invoke(it: MeshState) {
        meshResult(MeshState.SUCCESS == it)
    }
}
