/*
 * Stand-in for MeshManagerApi of Nordic's nRF Mesh library (the modified copy this app was built on), which no
 * registry serves: the members the app calls. It keeps the mesh network in memory (a new one on each load or
 * reset), provisions a device over its GATT link, turns the app's messages into PDUs for a link and hands the PDUs
 * that arrive to the callbacks as messages. The PDUs are those of transport/NetworkPdu.kt: in the clear, without
 * segmentation (the links negotiate an MTU that holds every PDU), and provisioning without public keys: both ends
 * derive the device key from the two random values.
 */
package no.nordicsemi.android.mesh

import android.content.Context
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import no.nordicsemi.android.mesh.models.VendorModel
import no.nordicsemi.android.mesh.provisionerstates.ProvisioningState.States
import no.nordicsemi.android.mesh.provisionerstates.UnprovisionedMeshNode
import no.nordicsemi.android.mesh.transport.ConfigAppKeyStatus
import no.nordicsemi.android.mesh.transport.ConfigCompositionDataStatus
import no.nordicsemi.android.mesh.transport.ConfigNodeResetStatus
import no.nordicsemi.android.mesh.transport.Element
import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.mesh.transport.MeshModel
import no.nordicsemi.android.mesh.transport.NetworkPdu
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode
import no.nordicsemi.android.mesh.transport.ProxyConfigAddAddressToFilter
import no.nordicsemi.android.mesh.utils.AuthenticationOOBMethods
import no.nordicsemi.android.mesh.utils.MeshAddress
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import no.nordicsemi.android.mesh.utils.SecureUtils

@Suppress("UNUSED_PARAMETER")
class MeshManagerApi(context: Context) {

    private var managerCallbacks: MeshManagerCallbacks? = null
    private var provisioningCallbacks: MeshProvisioningStatusCallbacks? = null
    private var statusCallbacks: MeshStatusCallbacks? = null
    private var network: MeshNetwork? = null

    /** Provisioning in progress, by upper-case device UUID. */
    private val sessions = ConcurrentHashMap<String, Session>()

    private class Session(val node: UnprovisionedMeshNode) {
        var method = AuthenticationOOBMethods.NO_OOB_AUTHENTICATION

        /** The app answers the confirmation and sends the data itself. */
        var manual = false
        var random: ByteArray = MeshNetwork.randomKey()
        var auth = ByteArray(0)
        var deviceRandom = ByteArray(16)
    }

    fun setMeshManagerCallbacks(callbacks: MeshManagerCallbacks) {
        managerCallbacks = callbacks
    }

    fun setProvisioningStatusCallbacks(callbacks: MeshProvisioningStatusCallbacks) {
        provisioningCallbacks = callbacks
    }

    fun setMeshStatusCallbacks(callbacks: MeshStatusCallbacks) {
        statusCallbacks = callbacks
    }

    fun loadMeshNetwork() {
        val loaded = network ?: MeshNetwork.create().also { network = it }
        managerCallbacks?.onNetworkLoaded(loaded)
    }

    fun resetMeshNetwork() {
        sessions.clear()
        network = MeshNetwork.create()
        managerCallbacks?.onNetworkLoaded(network!!)
    }

    /** Proxy service data that carries a network ID (type 0x00 and 8 bytes). */
    fun isAdvertisingWithNetworkIdentity(serviceData: ByteArray): Boolean =
        serviceData.size == 9 && serviceData[0].toInt() == 0

    fun networkIdMatches(serviceData: ByteArray): Boolean =
        network?.netKeys?.any { SecureUtils.networkId(it.key).contentEquals(serviceData.copyOfRange(1, 9)) } == true

    /** The unprovisioned device beacon (0x00, UUID, OOB) from the provisioning service data of an advertisement. */
    fun getMeshBeaconData(advertisement: ByteArray): ByteArray? {
        var i = 0
        while (i + 1 < advertisement.size) {
            val length = advertisement[i].toInt() and 0xFF
            if (length == 0 || i + length >= advertisement.size) break
            val type = advertisement[i + 1].toInt() and 0xFF
            if (type == 0x16 && length >= 3 &&
                MeshParserUtils.unsignedBytesToInt(advertisement[i + 2], advertisement[i + 3]) == 0x1827
            ) {
                return byteArrayOf(0) + advertisement.copyOfRange(i + 4, i + 1 + length)
            }
            i += length + 1
        }
        return null
    }

    /**
     * Only an unprovisioned device beacon (type 0x00) is recognised, and other beacon data gives
     * null, where the library also parses secure network beacons.
     */
    fun getMeshBeacon(beaconData: ByteArray): MeshBeacon? =
        if (beaconData.size >= 17 && beaconData[0].toInt() == 0) UnprovisionedBeacon(beaconData) else null

    /** Starts provisioning with an Invite; the Capabilities that answer it give the number of elements. */
    fun identifyNode(deviceUuid: UUID) {
        val session = Session(UnprovisionedMeshNode(deviceUuid))
        sessions[deviceUuid.toString().uppercase()] = session
        val pdu = sendProvisioningPdu(session, INVITE, byteArrayOf(5))
        provisioningCallbacks?.onProvisioningStateChanged(session.node, States.PROVISIONING_INVITE, pdu)
    }

    fun startProvisioning(uuid: String, unicastAddress: Int, method: AuthenticationOOBMethods) {
        val session = sessions[uuid.uppercase()] ?: return
        session.node.unicastAddress = unicastAddress
        session.method = method
        session.manual = method != AuthenticationOOBMethods.NO_OOB_AUTHENTICATION
        sendProvisioningPdu(session, START, byteArrayOf(0, 0, method.method.toByte(), 0, 0))
        if (session.manual) {
            provisioningCallbacks?.onProvisioningStateChanged(
                session.node, States.PROVISIONING_AUTHENTICATION_STATIC_OOB_WAITING, null
            )
        } else {
            sendConfirmation(session)
        }
    }

    /** The provisioner's random value, in hex, that a confirmation is built from. */
    fun generateConfirmationKey(uuid: String): String =
        sessions[uuid.uppercase()]?.let { MeshParserUtils.bytesToHex(it.random, false) } ?: ""

    /** Takes the authentication value and goes on by itself. */
    fun setProvisioningAuthentication(uuid: String, authentication: String) {
        val session = sessions[uuid.uppercase()] ?: return
        session.auth = authentication.toByteArray()
        session.manual = false
        sendConfirmation(session)
    }

    fun sendProvisioningConfirmation(uuid: String, confirmation: String, random: String) {
        val session = sessions[uuid.uppercase()] ?: return
        session.random = MeshParserUtils.toByteArray(random)
        sendProvisioningPdu(session, CONFIRMATION, MeshParserUtils.toByteArray(confirmation))
    }

    fun sendProvisioningData(uuid: String) {
        val session = sessions[uuid.uppercase()] ?: return
        val net = network ?: return
        val netKey = net.primaryNetworkKey ?: return fail(session, byteArrayOf(PROVISIONING.toByte(), FAILED, 0))
        val iv = net.ivIndex.ivIndex
        val address = session.node.unicastAddress
        // The flags byte is always 0, where the library sets the key refresh and IV update flags
        // from the network's state.
        sendProvisioningPdu(
            session, DATA, netKey.key + byteArrayOf(
                (netKey.keyIndex shr 8).toByte(), netKey.keyIndex.toByte(), 0,
                (iv shr 24).toByte(), (iv shr 16).toByte(), (iv shr 8).toByte(), iv.toByte(),
                (address shr 8).toByte(), address.toByte()
            )
        )
    }

    fun clearMeshProvisioningHandler() {
        sessions.clear()
    }

    fun removeMeshProvisioningHandler(uuid: String) {
        sessions.remove(uuid.uppercase())
    }

    /** Nothing waits on a finished write: every step is driven by the device's answer. */
    fun handleWriteCallbacks(uuid: String?, mtu: Int, pdu: ByteArray) {
    }

    /** A PDU that arrived on the link of the device with this UUID (null for a proxy link). */
    fun handleNotifications(uuid: String?, mtu: Int, pdu: ByteArray) {
        if (pdu.isEmpty()) return
        if (pdu[0].toInt() == PROVISIONING) {
            uuid?.let { sessions[it.uppercase()] }?.let { onProvisioningPdu(it, pdu) }
        } else {
            onNetworkPdu(pdu)
        }
    }

    /** Addresses the message from the provisioner and hands the PDU to the link of the node it goes to. */
    @Synchronized
    fun createMeshPdu(dst: Int, message: MeshMessage) {
        val net = network ?: return
        val provisioner = net.selectedProvisioner
        val self = net.getNode(provisioner.provisionerUuid) ?: return
        val appKey = message.applicationKey
        val netKey = (appKey?.let { key -> net.netKeys.firstOrNull { it.keyIndex == key.boundNetKeyIndex } }
            ?: net.primaryNetworkKey) ?: return
        message.src = provisioner.provisionerAddress
        message.dst = dst
        val seq = self.sequenceNumber
        self.sequenceNumber = seq + 1
        val pdu = NetworkPdu(
            if (message is ProxyConfigAddAddressToFilter) NetworkPdu.PROXY_CONFIGURATION else NetworkPdu.NETWORK,
            SecureUtils.nid(netKey.key), seq, message.src, dst,
            appKey != null, appKey?.let { SecureUtils.aid(it.key) } ?: 0, message.accessPdu()
        ).toBytes()
        val uuid = if (MeshAddress.isValidUnicastAddress(dst)) net.getNode(dst)?.uuid ?: "" else ""
        managerCallbacks?.onMeshPduCreated(uuid, pdu)
        statusCallbacks?.onMeshMessageProcessed(dst, message)
    }

    private fun onNetworkPdu(bytes: ByteArray) {
        val net = network ?: return
        val pdu = NetworkPdu.parse(bytes)?.takeIf { it.type == NetworkPdu.NETWORK } ?: return
        if (net.netKeys.none { SecureUtils.nid(it.key) == pdu.nid }) {
            statusCallbacks?.onMessageDecryptionFailed("Network", "No network key with NID ${pdu.nid}")
            return
        }
        if (pdu.akf && net.appKeys.none { SecureUtils.aid(it.key) == pdu.aid }) {
            statusCallbacks?.onMessageDecryptionFailed("Upper transport", "No application key with AID ${pdu.aid}")
            return
        }
        // The provisioner's own messages, relayed back, are not for it.
        if (pdu.src == net.selectedProvisioner.provisionerAddress) return
        // The sequence number is stored without being compared with the last one from that source,
        // where the library drops a replayed PDU.
        net.sequenceNumbers[pdu.src] = pdu.seq
        val message = MeshMessage.decode(pdu.access)
        if (message == null) {
            statusCallbacks?.onUnknownPduReceived(pdu.src, pdu.access)
            return
        }
        message.src = pdu.src
        message.dst = pdu.dst
        val node = net.getNode(pdu.src)
        if (node != null) {
            when (message) {
                is ConfigCompositionDataStatus -> applyComposition(node, message.parameters)
                is ConfigAppKeyStatus -> if (message.isSuccessful) {
                    node.addedAppKeys = node.addedAppKeys + NodeKey(message.appKeyIndex, false)
                }
                is ConfigNodeResetStatus -> net.deleteNode(node)
            }
        }
        statusCallbacks?.onMeshMessageReceived(pdu.src, message)
    }

    /** Page 0 of the composition data: the node's identifiers and its elements with their vendor models. */
    private fun applyComposition(node: ProvisionedMeshNode, data: ByteArray) {
        fun u16(i: Int) = MeshParserUtils.unsignedBytesToInt(data[i], data[i + 1])
        if (data.size < 11) return
        node.companyIdentifier = u16(1)
        node.productIdentifier = u16(3)
        node.versionIdentifier = u16(5)
        node.crpl = u16(7)
        val features = u16(9)
        node.nodeFeatures = Features(features shr 2 and 1, features shr 3 and 1, features shr 1 and 1, features and 1)
        val elements = LinkedHashMap<Int, Element>()
        var i = 11
        while (i + 4 <= data.size) {
            val location = u16(i)
            val sigModels = data[i + 2].toInt() and 0xFF
            val vendorModels = data[i + 3].toInt() and 0xFF
            // SIG model IDs are skipped, so each element gets only its vendor models, where the
            // library creates the SIG models too.
            i += 4 + sigModels * 2
            val models = LinkedHashMap<Int, MeshModel>()
            repeat(vendorModels) {
                val modelId = (u16(i) shl 16) or u16(i + 2)
                models[modelId] = VendorModel(modelId)
                i += 4
            }
            val address = node.unicastAddress + elements.size
            elements[address] = Element(address, location, models)
        }
        node.elements = elements
    }

    private fun onProvisioningPdu(session: Session, pdu: ByteArray) {
        val data = pdu.copyOfRange(2, pdu.size)
        when (pdu.getOrNull(1)?.toInt()) {
            CAPABILITIES.toInt() -> {
                session.node.numberOfElements = data.firstOrNull()?.toInt() ?: 1
                provisioningCallbacks?.onProvisioningStateChanged(session.node, States.PROVISIONING_CAPABILITIES, pdu)
            }
            CONFIRMATION.toInt() -> {
                if (session.manual) {
                    provisioningCallbacks?.onProvisioningStateChanged(
                        session.node, States.PROVISIONING_CONFIRMATION_RECEIVED, data
                    )
                }
                // The device's confirmation is never checked against its random, where the library
                // fails provisioning on a mismatch.
                sendProvisioningPdu(session, RANDOM, session.random)
            }
            RANDOM.toInt() -> {
                session.deviceRandom = data
                if (session.manual) {
                    provisioningCallbacks?.onProvisioningStateChanged(
                        session.node, States.PROVISIONING_RANDOM_RECEIVED, data
                    )
                } else {
                    sendProvisioningData(session.node.deviceUuid.toString())
                }
            }
            COMPLETE.toInt() -> completed(session, pdu)
            FAILED.toInt() -> fail(session, pdu)
        }
    }

    private fun completed(session: Session, pdu: ByteArray) {
        val net = network ?: return
        val netKey = net.primaryNetworkKey ?: return
        val node = ProvisionedMeshNode().apply {
            uuid = session.node.deviceUuid.toString()
            meshUuid = net.meshUuid
            unicastAddress = session.node.unicastAddress
            deviceKey = SecureUtils.deviceKey(session.random, session.deviceRandom)
            addedNetKeys = listOf(NodeKey(netKey.keyIndex, false))
            isSecurelyProvisioned = session.method != AuthenticationOOBMethods.NO_OOB_AUTHENTICATION
            timeStamp = System.currentTimeMillis()
        }
        // The node goes only to the callback, where the library also adds a provisioned node to
        // the network itself.
        provisioningCallbacks?.onProvisioningCompleted(node, States.PROVISIONING_COMPLETE, pdu)
    }

    private fun fail(session: Session, pdu: ByteArray) {
        provisioningCallbacks?.onProvisioningFailed(session.node, States.PROVISIONING_FAILED, pdu)
    }

    private fun sendConfirmation(session: Session) {
        // The confirmation is SHA-256 of the random and the authentication value, cut to 16 bytes,
        // where the library computes AES-CMAC with a key derived from the ECDH secret.
        val confirmation = MessageDigest.getInstance("SHA-256").apply {
            update(session.random)
            update(session.auth)
        }.digest().copyOf(16)
        sendProvisioningPdu(session, CONFIRMATION, confirmation)
    }

    private fun sendProvisioningPdu(session: Session, type: Byte, parameters: ByteArray): ByteArray {
        val pdu = byteArrayOf(PROVISIONING.toByte(), type) + parameters
        managerCallbacks?.sendProvisioningPdu(session.node, pdu)
        return pdu
    }

    private companion object {
        const val PROVISIONING = NetworkPdu.PROVISIONING
        const val INVITE: Byte = 0x00
        const val CAPABILITIES: Byte = 0x01
        const val START: Byte = 0x02
        const val CONFIRMATION: Byte = 0x05
        const val RANDOM: Byte = 0x06
        const val DATA: Byte = 0x07
        const val COMPLETE: Byte = 0x08
        const val FAILED: Byte = 0x09
    }
}
