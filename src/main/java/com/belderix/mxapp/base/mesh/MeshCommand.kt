/*
 * Implements IMeshCommand by passing each call to MeshHelper.sendDeviceMessage with a fixed 0 and
 * a code string specific to the method. The uuid, hex, timeout, retry and timeoutMillis values are
 * passed on unchanged, as is the result map.
 */
package com.belderix.mxapp.base.mesh

import com.belderix.lib_mesh_rule.rule.IMeshCommand
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.bean.MeshState

class MeshCommand : IMeshCommand {
    override fun setMsg(
        uuid: String,
        hex: String,
        timeout: Boolean,
        retry: Boolean,
        timeoutMillis: Long,
        meshResult: (Boolean, Map<String, Any>?) -> Unit
    ) {
        // Any MeshState other than SUCCESS becomes false, so callers cannot tell failure kinds
        // apart.
        MeshHelper.sendDeviceMessage(
            uuid, 0,
            "11", hex, { state, map ->
                meshResult(state == MeshState.SUCCESS, map)
            }, timeout, retry, timeoutMillis
        )
    }

    override fun getMsg(
        uuid: String,
        hex: String,
        timeout: Boolean,
        retry: Boolean,
        timeoutMillis: Long,
        meshResult: (Boolean, Map<String, Any>?) -> Unit
    ) {
        // This differs from setMsg only in the code string "10".
        MeshHelper.sendDeviceMessage(
            uuid,
            0,
            "10",
            hex,
            { state: MeshState, map: Map<String, Any>? ->
                meshResult(state == MeshState.SUCCESS, map)
            },
            timeout,
            retry,
            timeoutMillis
        )
    }

    override fun syncMsg(
        uuid: String,
        hex: String,
        timeout: Boolean,
        retry: Boolean,
        timeoutMillis: Long,
        meshResult: (Boolean, Map<String, Any>?) -> Unit
    ) {
        // This is the same forwarding with code string "15".
        MeshHelper.sendDeviceMessage(uuid, 0, "15", hex, { state, map ->
            meshResult(state == MeshState.SUCCESS, map)
        }, timeout, retry, timeoutMillis)
    }
}
