/*
 * Stand-in for ProvisionedMeshNode of Nordic's nRF Mesh library (not served): a node of the network, kept in
 * memory. Two nodes are equal when their UUIDs are, ignoring case.
 */
package no.nordicsemi.android.mesh.transport

import no.nordicsemi.android.mesh.Features
import no.nordicsemi.android.mesh.NodeKey

class ProvisionedMeshNode {

    var unicastAddress: Int = 0
    var meshUuid: String = ""
    var uuid: String = ""
    var deviceKey: ByteArray = ByteArray(0)
    var elements: MutableMap<Int, Element> = LinkedHashMap()
    var addedAppKeys: List<NodeKey> = emptyList()
    var addedNetKeys: List<NodeKey> = emptyList()
    var sequenceNumber: Int = 0
    var companyIdentifier: Int = 0
    var nodeName: String = ""
    var productIdentifier: Int = 0
    var versionIdentifier: Int = 0
    var crpl: Int = 0
    var timeStamp: Long = 0
    var nodeFeatures: Features? = null
    var isSecurelyProvisioned: Boolean = false

    /** Whether the address is the node's own or one of its elements'. */
    fun hasAddress(address: Int): Boolean =
        address == unicastAddress || elements.containsKey(address)

    /** The position of the element with this address, -1 when the node has none. */
    fun getElementIndexByAddress(address: Int): Int = elements.keys.indexOf(address)

    override fun equals(other: Any?): Boolean =
        other is ProvisionedMeshNode && other.uuid.equals(uuid, ignoreCase = true)

    override fun hashCode(): Int = uuid.uppercase().hashCode()
}
