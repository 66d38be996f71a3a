/*
 * Takes an allocated unicast address and assigns it to the unprovisioned node with this uuid,
 * chaining UnicastAddressStateCallback so the resulting mesh state reaches meshResult.
 */
package com.belderix.mxapp.page.pair.viewmodel

import qk.sdk.mesh.meshsdk.MeshHelper

class UnicastAddressCallback(
    private val meshResult: (Boolean) -> Unit,
    private val replaceIotId: String?,
    private val uuid: String
) : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        if (null == integer) {
            meshResult(false)
            return
        }
        // When a replace id is given, any node already holding that address is deleted first.
        if (!replaceIotId.isNullOrEmpty()) {
            MeshHelper.getNode(integer)?.let {
                MeshHelper.deleteNode(it)
            }
        }

        MeshHelper.setUnprovisionedNodeUnicastAddress(
            uuid, integer,
            UnicastAddressStateCallback(meshResult)
        )
    }

}
