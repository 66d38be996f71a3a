/*
 * Turns mesh message replies for one msgId and uuid into a yes/no result for meshResult, removing
 * its own registration whenever it reports.
 */
package com.belderix.mxapp.page.pair.viewmodel

import com.belderix.lib_utils.ByteUtil
import qk.sdk.mesh.meshsdk.bean.MeshState
import qk.sdk.mesh.meshsdk.util.MeshMessageUtil

class MeshWiFiCallback(
    private val msgId: String,
    private val uuid: String,
    private val meshResult: (Boolean) -> Unit
) : (MeshState, Map<String, Any?>?) -> Unit {
    override fun invoke(meshState: MeshState, map: Map<String, Any?>?) {
        if (meshState == MeshState.SUCCESS) {
            // A null or empty map on success returns without reporting, so the callback stays
            // registered for a later reply.
            map?.let { msg ->
                if (msg.isEmpty()) return
                val data = msg["data"] as ByteArray

                // Bytes from index 2 onward are decoded by ByteUtil; only a value of 1 reports
                // success, while any other value keeps waiting.
                val markBytes = data.copyOfRange(2, data.size)
                val mark = ByteUtil.bytesToInt(markBytes)
                if (1 == mark) {
                    MeshMessageUtil.removeMessageCallback(msgId, uuid)
                    meshResult(true)
                }
            }
        } else {
            MeshMessageUtil.removeMessageCallback(msgId, uuid)

            meshResult(false)
        }
    }
}
