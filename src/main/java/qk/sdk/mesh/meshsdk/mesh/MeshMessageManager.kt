/*
 * Routes incoming mesh messages from the repository to waiting callbacks and forwards outgoing
 * messages to it. Constructing the manager registers one handler that logs every message and then
 * branches on its type. Vendor status replies are decoded into a map and delivered to the sender
 * stored under a tid-plus-UUID key, or else to the global device callback. Proxy, app key,
 * composition data and node reset statuses are matched by an opcode-plus-source key. Senders must
 * be registered in MeshHandler under the matching key before the reply arrives.
 */
package qk.sdk.mesh.meshsdk.mesh

import android.util.Log
import java.util.Locale
import no.nordicsemi.android.mesh.logger.MeshLogger
import no.nordicsemi.android.mesh.transport.ConfigAppKeyStatus
import no.nordicsemi.android.mesh.transport.ConfigCompositionDataStatus
import no.nordicsemi.android.mesh.transport.ConfigNodeResetStatus
import no.nordicsemi.android.mesh.transport.ConfigProxyStatus
import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.mesh.transport.VendorModelMessageStatus
import org.spongycastle.pqc.math.linearalgebra.ByteUtils
import qk.sdk.mesh.meshsdk.MeshHandler
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.bean.MeshState
import qk.sdk.mesh.meshsdk.util.MeshConstants
import qk.sdk.mesh.meshsdk.util.MeshMessageUtil

class MeshMessageManager(
    private val mNrfMeshManager: NrfMeshRepository
) {
    companion object {
        private const val TAG = "MeshMessageManager"
    }

    init {
        // The handler runs for every message the repository reports; message types not matched
        // below are only logged.
        mNrfMeshManager.setMeshMessageCallback { meshMsg ->
            val opcodStr = String.format("%02X", meshMsg.opCode)
            val srcStr = String.format("%04X", meshMsg.src)
            val dstStr = String.format("%04X", meshMsg.dst)
            MeshLogger.debug(TAG, "opcode: $opcodStr,src: $srcStr,dst: $dstStr")
            if (meshMsg is VendorModelMessageStatus) {
                decodeMeshData(meshMsg)
            } else if (meshMsg is ConfigProxyStatus) {
                // The key pairs the hex opcode with the decimal source address. For example,
                // opcode 0x8003 from source 0x0005 gives "8003_5".
                val key = "${opcodStr}_${meshMsg.src}"
                // With no sender or callback for the key, the status is ignored.
                MeshHandler.getMeshMsgSender(key)?.callback?.let { callback->
                    MeshHandler.removeRunnable(key)
                    if (meshMsg.isProxyFeatureEnabled) {
                        callback.invoke(MeshState.SUCCESS, null)
                    } else {
                        // Proxy feature is not enabled on the node
                        callback.invoke(MeshState.DEVICE_NOT_SUPPORTED, null)
                    }
                }
            } else if (meshMsg is ConfigAppKeyStatus || meshMsg is ConfigCompositionDataStatus || meshMsg is ConfigNodeResetStatus) {
                val key = "${opcodStr}_${meshMsg.src}"
                MeshHandler.getMeshMsgSender(key)?.callback?.let { callback->
                    MeshHandler.removeRunnable(key)
                    callback.invoke(MeshState.SUCCESS, null)
                }
            }
        }
    }

    /**
     * Sends a mesh message
     */
    fun sendMeshPdu(dst: Int, message: MeshMessage) {
        MeshLogger.debug(TAG, "sendMeshPdu")
        mNrfMeshManager.createMeshPdu(dst, message)
    }

    /**
     * Looks up the source node, builds a map of its uppercased UUID, element index and payload,
     * and hands it to the matching sender or the global callback.
     */
    private fun decodeMeshData(message: VendorModelMessageStatus) {
        val src = message.src
        val provisionedNode = mNrfMeshManager.mMeshNetwork?.getNode(src)
        val uuid =
            provisionedNode?.uuid?.uppercase(Locale.getDefault())
        var dataMap: MutableMap<String, Any>? = null
        // If no node is known for src or it has no UUID, nothing is decoded and no callback runs.
        uuid?.let { uuid1 ->
            dataMap = HashMap<String, Any>().apply {
                put(
                    MeshConstants.KEY_UUID,
                    uuid1
                )
                put(
                    MeshConstants.KEY_ELEMENT_INDEX,
                    provisionedNode!!.getElementIndexByAddress(src)
                )
            }
            // Parameters [1A, 01, 02] give dataLen 2, so the map gets data [01, 02] and tid "1A".
            // A single-byte reply adds no data entry.
            val dataLen = message.parameters.size - 1
            Log.e("dbg","Release data:" + ByteUtils.toHexString(message.parameters))
            if (dataLen > 0) {
                val parameters = ByteArray(dataLen)
                System.arraycopy(message.parameters, 1, parameters, 0, message.parameters.size - 1)
                dataMap?.put(MeshConstants.KEY_DATA, parameters)
            }
            // The first parameter byte is the transaction id
            val tid = String.format("%02X", message.parameters[0])
            MeshLogger.debug(TAG, "tid: $tid,dataMap: $dataMap")

            // Must equal the key built for the outgoing tid. For example, tid "1A" with uuid "ab"
            // gives "1A_AB".
            val callbackKey = MeshMessageUtil.generateCallbackKey(tid, uuid1)
            val meshMsgSender = MeshHandler.getMeshMsgSender(callbackKey)
            meshMsgSender?.callback?.let { callback ->
                if (meshMsgSender.isAutoRemoveCallback) MeshHandler.removeRunnable(callbackKey)
                callback.invoke(MeshState.SUCCESS,dataMap)
            } ?: MeshHelper.deviceMeshMsgCallback?.invoke(dataMap!!)

        }
    }
}
