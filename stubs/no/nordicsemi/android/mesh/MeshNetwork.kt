/*
 * Stand-in for MeshNetwork of Nordic's nRF Mesh library (not served): keys, nodes, groups, the provisioner, the IV
 * index and the sequence numbers seen per address, kept in memory. The provisioner is also a node of the network,
 * so a network with one device holds two nodes. Members of the modified copy the app was built on are here too:
 * the key checks, setCurrentNetworkKey and importProvisionedMeshNode.
 */
package no.nordicsemi.android.mesh

import java.security.SecureRandom
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode
import no.nordicsemi.android.mesh.utils.MeshAddress
import no.nordicsemi.android.mesh.utils.MeshParserUtils

class MeshNetwork internal constructor(val meshUuid: String) {

    // The app reads the network from its message thread while replies change it on the main thread.
    val provisioners: MutableList<Provisioner> = CopyOnWriteArrayList()
    val nodes: MutableList<ProvisionedMeshNode> = CopyOnWriteArrayList()
    val netKeys: MutableList<NetworkKey> = CopyOnWriteArrayList()
    val appKeys: MutableList<ApplicationKey> = CopyOnWriteArrayList()
    val groups: MutableList<Group> = CopyOnWriteArrayList()

    /** The last sequence number received from each address. */
    val sequenceNumbers: MutableMap<Int, Int> = ConcurrentHashMap()

    private var selected: Provisioner? = null
    private var currentNetKey: NetworkKey? = null
    private var iv = IvIndex(0, false, Calendar.getInstance())

    val isProvisionerSelected: Boolean get() = selected != null

    val selectedProvisioner: Provisioner get() = selected ?: provisioners.first()

    /** The key set by setCurrentNetworkKey, else the first one. */
    val primaryNetworkKey: NetworkKey? get() = currentNetKey ?: netKeys.firstOrNull()

    val ivIndex: IvIndex get() = iv

    fun setIvIndex(ivIndex: IvIndex) {
        iv = ivIndex
    }

    fun selectProvisioner(provisioner: Provisioner) {
        selected = provisioner
    }

    fun getNode(uuid: String): ProvisionedMeshNode? = nodes.firstOrNull { it.uuid.equals(uuid, ignoreCase = true) }

    fun getNode(address: Int): ProvisionedMeshNode? = nodes.firstOrNull { it.hasAddress(address) }

    fun deleteNode(node: ProvisionedMeshNode): Boolean = nodes.remove(node)

    /**
     * Adds the new nodes (a node with the same UUID or address is replaced) and copies the network data of each
     * updated node into the node with its UUID, which keeps its identifiers and features.
     */
    fun importProvisionedMeshNode(newNodes: List<ProvisionedMeshNode>, updatedNodes: List<ProvisionedMeshNode>) {
        for (node in newNodes) {
            nodes.removeAll { it == node || it.unicastAddress == node.unicastAddress }
            nodes.add(node)
        }
        for (node in updatedNodes) {
            val local = getNode(node.uuid) ?: continue
            local.unicastAddress = node.unicastAddress
            local.meshUuid = node.meshUuid
            if (node.deviceKey.isNotEmpty()) local.deviceKey = node.deviceKey
            local.elements = node.elements
            local.addedAppKeys = node.addedAppKeys
            local.addedNetKeys = node.addedNetKeys
            if (node.nodeName.isNotEmpty()) local.nodeName = node.nodeName
        }
    }

    fun createNetworkKey(): NetworkKey = NetworkKey((netKeys.maxOfOrNull { it.keyIndex } ?: -1) + 1, randomKey())

    fun addNetKey(key: NetworkKey) {
        netKeys.add(key)
    }

    fun getNetKey(index: Int): NetworkKey = netKeys.first { it.keyIndex == index }

    fun isNetKeyExists(key: ByteArray): Boolean = netKeys.any { it.key.contentEquals(key) }

    fun setCurrentNetworkKey(networkKey: String) {
        netKeys.firstOrNull { it.key.contentEquals(MeshParserUtils.toByteArray(networkKey.uppercase())) }?.let { currentNetKey = it }
    }

    fun createAppKey(): ApplicationKey = ApplicationKey((appKeys.maxOfOrNull { it.keyIndex } ?: -1) + 1, randomKey())

    fun addAppKey(key: ApplicationKey) {
        appKeys.add(key)
    }

    fun getAppKey(index: Int): ApplicationKey? = appKeys.firstOrNull { it.keyIndex == index }

    fun isAppKeyExists(key: ByteArray): Boolean = appKeys.any { it.key.contentEquals(key) }

    fun getGroup(address: Int): Group? = groups.firstOrNull { it.address == address }

    /** @throws IllegalArgumentException when the address is outside the provisioner's group ranges. */
    fun createGroup(provisioner: Provisioner, address: Int, name: String): Group? {
        require(provisioner.allocatedGroupRanges.any { address in it.lowAddress..it.highAddress }) {
            "Group address outside the provisioner's ranges"
        }
        return if (getGroup(address) == null) Group(address, name, meshUuid) else null
    }

    fun addGroup(group: Group): Boolean = getGroup(group.address) == null && groups.add(group)

    fun removeGroup(group: Group) {
        groups.remove(group)
    }

    /** The lowest device address from which elementCount addresses are all free. */
    fun nextAvailableUnicastAddress(elementCount: Int, provisioner: Provisioner): Int {
        // The provisioner counts here only through its own address, and no unicast range is
        // consulted. The library's method searches within the provisioner's allocated unicast
        // ranges and throws when it has none.
        var address = MeshAddress.DEFAULT_UNICASET_ADDRESS
        while (address + elementCount - 1 <= 0x7FFF) {
            val taken = (address until address + elementCount).firstOrNull { a ->
                a == provisioner.provisionerAddress || getNode(a) != null
            }
            if (taken == null) return address
            address = taken + 1
        }
        return -1
    }

    internal companion object {

        /** A new network whose provisioner, at address 0x0001, is its only node. */
        fun create(): MeshNetwork {
            val network = MeshNetwork(UUID.randomUUID().toString())
            val provisioner = Provisioner(UUID.randomUUID().toString(), network.meshUuid, 0x0001)
            network.provisioners.add(provisioner)
            network.nodes.add(ProvisionedMeshNode().apply {
                uuid = provisioner.provisionerUuid
                meshUuid = network.meshUuid
                unicastAddress = provisioner.provisionerAddress
            })
            return network
        }

        fun randomKey() = ByteArray(16).also { SecureRandom().nextBytes(it) }
    }
}
