/*
 * Bundles a mesh message with its destination, key, result callback, timeout, and the timeout,
 * retry and callback-removal flags.
 */
package qk.sdk.mesh.meshsdk.bean

import no.nordicsemi.android.mesh.transport.MeshMessage

data class MeshMsgSender(
    var dst: Int,
    var message: MeshMessage,
    var key: String,
    var callback: ((state: MeshState, msg: Map<String, Any>?) -> Unit)?,
    var timeoutMillis: Long,
    var isTimeout: Boolean = true,
    var isRetry: Boolean = true,
    var isAutoRemoveCallback: Boolean = true
)
