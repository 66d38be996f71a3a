/*
 * Stand-in for the callback interfaces of Nordic's nRF Mesh library (not served), with the members of the
 * modified copy the app was built on (onMeshPduCreated and getMtu per device UUID, ivIndexChanged).
 */
package no.nordicsemi.android.mesh

import no.nordicsemi.android.mesh.provisionerstates.ProvisioningState
import no.nordicsemi.android.mesh.provisionerstates.UnprovisionedMeshNode
import no.nordicsemi.android.mesh.transport.ControlMessage
import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode

/**
 * Unlike the published library's interface, it has no onNetworkUpdated, onNetworkLoadFailed or
 * network import callbacks.
 */
interface MeshManagerCallbacks {

    fun onNetworkLoaded(meshNetwork: MeshNetwork)

    /** A provisioning PDU for the device's link. */
    fun sendProvisioningPdu(meshNode: UnprovisionedMeshNode, pdu: ByteArray)

    /** A PDU for the link of the device with this UUID ("" when it goes to any proxy). */
    fun onMeshPduCreated(uuid: String, pdu: ByteArray)

    fun getMtu(uuid: String): Int

    fun ivIndexChanged(ivIndex: Int)
}

interface MeshProvisioningStatusCallbacks {

    fun onProvisioningStateChanged(meshNode: UnprovisionedMeshNode, state: ProvisioningState.States, data: ByteArray?)

    fun onProvisioningFailed(meshNode: UnprovisionedMeshNode, state: ProvisioningState.States, data: ByteArray)

    fun onProvisioningCompleted(meshNode: ProvisionedMeshNode, state: ProvisioningState.States, data: ByteArray)
}

interface MeshStatusCallbacks {

    fun onTransactionFailed(dst: Int, hasIncompleteTimerExpired: Boolean)

    fun onUnknownPduReceived(src: Int, accessPayload: ByteArray)

    fun onBlockAcknowledgementProcessed(dst: Int, message: ControlMessage)

    fun onBlockAcknowledgementReceived(src: Int, message: ControlMessage)

    fun onMeshMessageProcessed(dst: Int, meshMessage: MeshMessage)

    fun onMeshMessageReceived(src: Int, meshMessage: MeshMessage)

    fun onMessageDecryptionFailed(meshLayer: String, errorMessage: String)
}
