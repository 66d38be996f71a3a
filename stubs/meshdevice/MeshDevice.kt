/*
 * Stand-in for a Bluetooth-mesh device of the app's products (a device, which is not rebuilt). It speaks the PDUs
 * of the mesh library stand-in (no/nordicsemi/android/mesh/transport/NetworkPdu.kt) on the GATT characteristics of
 * the mesh provisioning and proxy services, and keeps what the app writes so that a test can read it back:
 * - provisioning over PB-GATT (Invite, Start, Confirmation, Random, Data), then the configuration messages the app
 *   sends (AppKey Add, Composition Data Get, Node Reset, GATT Proxy Get);
 * - the vendor model 0x09220000: opcode 10 reads attributes (none given: all), 11 writes them and answers, 12
 *   writes them silently, 13 "0780"+vid runs the one-click rules of that scene, 15 "80"+room joins the room group;
 *   the answer is opcode 13 with the request's TID and, per attribute, its type (little-endian) and value;
 * - a gateway's password, attribute 001A, whose value is the rest of the message;
 * - the write-only attributes: groups 000D add / 000E delete / 000F replace (entries of service and address), event
 *   binds 000B (attribute, value, vid; vid 0 unbinds) and the rule tables 0004, 0017, 0024 (00 empties the table,
 *   01 ruleid(2) ... stores a rule), each answered with a 4-byte result, 0 for success;
 * - the Wi-Fi settings 0011 (SSID 00 password 00) of a mesh Wi-Fi device, answered with the result 1: joined.
 * A node hears the group addresses it joined, 0xD003 and 0xFFFF, and drops replayed sequence numbers. When it is
 * not online it hears nothing. A change made on the node itself (report) goes to 0xD000 as the same status.
 */
package meshdevice

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.security.SecureRandom
import java.util.UUID
import no.nordicsemi.android.mesh.transport.NetworkPdu
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import no.nordicsemi.android.mesh.utils.SecureUtils

class MeshDevice(
    private val air: MeshAir,
    val uuid: UUID,
    val mac: String,
    attributes: Map<String, String> = emptyMap(),
    val elementCount: Int = 1
) {

    var unicastAddress = 0
        private set
    var netKey: ByteArray? = null
        private set
    val appKeys: MutableList<ByteArray> = mutableListOf()
    var deviceKey: ByteArray? = null
        private set
    val isProvisioned: Boolean get() = netKey != null

    /** When false the node hears nothing, so the app waits in vain. */
    var online = true

    private val attributes = LinkedHashMap<Int, ByteArray>()

    /** (service, group address) entries. */
    val groups: MutableList<Pair<Int, Int>> = mutableListOf()
    var roomGroup: Int? = null
        private set

    /** Rule tables by attribute type, each by rule id. */
    val rules: MutableMap<Int, MutableMap<Int, ByteArray>> = mutableMapOf()

    /** Scene vid by bound attribute write (type little-endian and value, in hex). */
    val eventBinds: MutableMap<String, Int> = mutableMapOf()

    /** The Wi-Fi settings the app sent; null until they arrive. */
    var ssid: String? = null
        private set
    var password: String? = null
        private set

    private var client: ((characteristic: UUID, value: ByteArray) -> Unit)? = null
    private val proxyFilter = mutableSetOf<Int>()
    private val replayCache = mutableMapOf<Int, Int>()
    private var sequence = 0
    private val deviceRandom = ByteArray(16).also { SecureRandom().nextBytes(it) }
    private var provisionerRandom = ByteArray(16)

    init {
        attributes.forEach { (type, value) -> this.attributes[type.toInt(16)] = MeshParserUtils.toByteArray(value) }
        air.devices.add(this)
    }

    /** The value of an attribute (type as "0101"), in hex; null when the node has none. */
    fun attribute(type: String): String? = attributes[type.toInt(16)]?.let { MeshParserUtils.bytesToHex(it, false) }

    /** Joins the network as if provisioned earlier, with its application key bound. */
    fun provision(netKey: ByteArray, appKey: ByteArray, unicastAddress: Int) {
        this.netKey = netKey
        this.unicastAddress = unicastAddress
        appKeys.add(appKey)
    }

    /** The advertisement: the provisioning service with the beacon when unprovisioned, else the network ID. */
    fun advertisement(): ByteArray {
        val key = netKey
        return byteArrayOf(2, 1, 6) + if (key == null) {
            byteArrayOf(3, 3, 0x27, 0x18, 21, 0x16, 0x27, 0x18) + uuidBytes() + byteArrayOf(0, 0)
        } else {
            byteArrayOf(3, 3, 0x28, 0x18, 12, 0x16, 0x28, 0x18, 0) + SecureUtils.networkId(key)
        }
    }

    /** A change made on the device itself (a button pressed): it keeps the value and reports it to STATUS_GROUP. */
    fun report(type: String, value: String): Unit = synchronized(air) {
        val attribute = type.toInt(16)
        attributes[attribute] = MeshParserUtils.toByteArray(value)
        val appKey = appKeys.firstOrNull() ?: return
        val status = MeshParserUtils.createVendorOpCode(0x13, COMPANY_ID) + byteArrayOf(0) + le16(attribute)
        send(unicastAddress, STATUS_GROUP, appKey, status + attributes.getValue(attribute))
    }

    /** The app connected over GATT; notify sends on a data-out characteristic. */
    fun onConnected(notify: (characteristic: UUID, value: ByteArray) -> Unit) {
        client = notify
        proxyFilter.clear()
    }

    fun onDisconnected() {
        client = null
    }

    /** What the app wrote on a data-in characteristic (from any thread: one node acts at a time). */
    fun onWrite(value: ByteArray): Unit = synchronized(air) {
        if (!online || value.isEmpty()) return
        when (value[0].toInt()) {
            NetworkPdu.PROVISIONING -> onProvisioningPdu(value)
            else -> {
                val pdu = NetworkPdu.parse(value) ?: return
                // A proxy passes on to its client what is sent to the client's own address.
                proxyFilter.add(pdu.src)
                if (pdu.type == NetworkPdu.PROXY_CONFIGURATION) {
                    // Addresses are taken into the filter as a mesh proxy server takes them, but
                    // no Filter Status goes back to the client, which the Mesh Proxy protocol
                    // sends in answer to every filter message.
                    if (pdu.access.firstOrNull()?.toInt() == ADD_ADDRESSES_TO_FILTER) {
                        pdu.access.drop(1).chunked(2).filter { it.size == 2 }
                            .forEach { proxyFilter.add(((it[0].toInt() and 0xFF) shl 8) or (it[1].toInt() and 0xFF)) }
                    }
                } else {
                    air.transmit(pdu, this)
                }
            }
        }
    }

    internal fun hear(pdu: NetworkPdu, fromClientOf: MeshDevice?) {
        val key = netKey
        // Only the NID decides whether the node takes a PDU: nothing is decrypted or
        // authenticated, and the PDU has no TTL, so the node relays nothing, where a mesh node
        // does all three.
        if (!online || key == null || pdu.nid != SecureUtils.nid(key)) return
        if (client != null && fromClientOf !== this && pdu.dst in proxyFilter) {
            client?.invoke(PROXY_DATA_OUT, pdu.toBytes())
        }
        if (pdu.src in unicastAddress until unicastAddress + elementCount) return
        if ((replayCache[pdu.src] ?: -1) >= pdu.seq) return
        replayCache[pdu.src] = pdu.seq
        val element = pdu.dst - unicastAddress
        when {
            element in 0 until elementCount -> onAccess(pdu, pdu.dst)
            pdu.dst == 0xFFFF || pdu.dst == ALL_DEVICES || pdu.dst == roomGroup || groups.any { it.second == pdu.dst } ->
                onAccess(pdu, unicastAddress)
        }
    }

    private fun onAccess(pdu: NetworkPdu, elementAddress: Int) {
        val access = pdu.access
        if (!pdu.akf) {
            if (pdu.dst == unicastAddress) onConfiguration(pdu.src, access)
            return
        }
        val appKey = appKeys.firstOrNull { SecureUtils.aid(it) == pdu.aid } ?: return
        if (access.size < 4 || access[0].toInt() and 0xC0 != 0xC0 || u16(access, 1) != COMPANY_ID) return
        val tid = access[3]
        val payload = access.copyOfRange(4, access.size)
        val answer = when (access[0].toInt() and 0x3F) {
            0x10 -> read(payload)
            0x11 -> write(payload)
            0x12 -> write(payload).let { null }
            0x13 -> trigger(payload).let { null }
            0x15 -> sync(payload)
            else -> null
        } ?: return
        send(elementAddress, pdu.src, appKey, MeshParserUtils.createVendorOpCode(0x13, COMPANY_ID) + tid + answer)
    }

    private fun read(payload: ByteArray): ByteArray {
        val types = if (payload.isEmpty()) attributes.keys.toList()
        else (0 until payload.size / 2).map { u16(payload, it * 2) and 0x7FFF }
        val out = ByteArrayOutputStream()
        types.forEach { type -> attributes[type]?.let { out.write(le16(type) + it) } }
        return out.toByteArray()
    }

    /** Writes each attribute in turn; an attribute the node does not know ends the message. */
    private fun write(payload: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        var i = 0
        while (i + 2 <= payload.size) {
            val type = u16(payload, i) and 0x7FFF
            val rest = payload.copyOfRange(i + 2, payload.size)
            val result = when (type) {
                GROUP_ADD, GROUP_DELETE, GROUP_RESET -> writeGroups(type, rest)
                EVENT_BIND -> writeBinds(rest)
                RULE, RULE_NEW, CEVT_CONFIG -> writeRule(type, rest)
                WIFI -> String(rest).split('\u0000').let { ssid = it[0]; password = it.getOrNull(1); 1 }
                GATEWAY_PASSWORD -> {
                    attributes[type] = rest
                    out.write(le16(type) + rest)
                    break
                }
                else -> {
                    val value = attributes[type]?.let { rest.copyOfRange(0, it.size.coerceAtMost(rest.size)) }
                    if (value == null || value.size != attributes[type]!!.size) break
                    attributes[type] = value
                    out.write(le16(type) + value)
                    i += 2 + value.size
                    continue
                }
            }
            out.write(le16(type) + byteArrayOf(result.toByte(), 0, 0, 0))
            break
        }
        return out.toByteArray()
    }

    private fun writeGroups(type: Int, entries: ByteArray): Int {
        if (entries.size % 3 != 0) return 1
        val written = entries.toList().chunked(3).map { (it[0].toInt() and 0xFF) to u16(it.toByteArray(), 1) }
        when (type) {
            GROUP_RESET -> groups.clear().also { groups.addAll(written) }
            GROUP_ADD -> groups.addAll(written - groups.toSet())
            GROUP_DELETE -> groups.removeAll(written)
        }
        return 0
    }

    private fun writeBinds(entries: ByteArray): Int {
        var i = 0
        while (i + 2 < entries.size) {
            val length = attributes[u16(entries, i) and 0x7FFF]?.size ?: return 1
            if (i + 2 + length >= entries.size) return 1
            val key = MeshParserUtils.bytesToHex(entries.copyOfRange(i, i + 2 + length), false)
            val vid = entries[i + 2 + length].toInt() and 0xFF
            if (vid == 0) eventBinds.remove(key) else eventBinds[key] = vid
            i += 3 + length
        }
        return 0
    }

    private fun writeRule(type: Int, record: ByteArray): Int {
        val table = rules.getOrPut(type) { LinkedHashMap() }
        when {
            record.size == 1 && record[0].toInt() == 0 -> table.clear()
            record.size > 3 && record[0].toInt() == 1 -> table[u16(record, 1)] = record
            else -> return 1
        }
        return 0
    }

    /** "0780" (attribute 0007 flagged, little-endian) and a vid: the one-click rules of that scene write their actions. */
    private fun trigger(payload: ByteArray) {
        if (payload.size < 3 || u16(payload, 0) and 0x7FFF != ONE_KEY) return
        val vid = payload[2].toInt() and 0xFF
        rules[RULE_NEW]?.values?.filter { it.size > 5 && it[3].toInt() == 1 && (it[4].toInt() and 0xFF) == vid }
            ?.forEach { write(it.copyOfRange(5, it.size)) }
    }

    private fun sync(payload: ByteArray): ByteArray? = when (payload.firstOrNull()?.toInt()?.and(0xFF)) {
        0x80 -> if (payload.size >= 3) {
            roomGroup = u16(payload, 1)
            byteArrayOf(0x80.toByte(), 0)
        } else null
        // A replaced device took this address: its sequence numbers start again.
        0x03 -> if (payload.size >= 3) replayCache.remove(u16(payload, 1)).let { null } else null
        else -> null
    }

    private fun onConfiguration(src: Int, access: ByteArray) {
        val first = access[0].toInt() and 0xFF
        val opCode = if (first and 0x80 != 0 && access.size >= 2) (first shl 8) or (access[1].toInt() and 0xFF) else first
        val params = access.copyOfRange(if (opCode > 0xFF) 2 else 1, access.size)
        when (opCode) {
            // Always answers Success (status 0 with the request's key indexes) and ignores those
            // indexes, where a mesh node rejects an unknown NetKey index or an AppKey index
            // already stored with another key.
            0x00 -> if (params.size >= 19) {
                val key = params.copyOfRange(3, 19)
                if (appKeys.none { it.contentEquals(key) }) appKeys.add(key)
                send(unicastAddress, src, null, byteArrayOf(0x80.toByte(), 0x03, 0) + params.copyOf(3))
            }
            0x8008 -> send(unicastAddress, src, null, byteArrayOf(0x02) + composition())
            0x8012 -> send(unicastAddress, src, null, byteArrayOf(0x80.toByte(), 0x14, 1))
            0x8049 -> {
                // After the Node Reset Status the node forgets only its keys and groups, while its
                // device key and unicast address stay, where a reset under the Mesh spec erases
                // those too.
                send(unicastAddress, src, null, byteArrayOf(0x80.toByte(), 0x4A))
                netKey = null
                appKeys.clear()
                groups.clear()
            }
        }
    }

    /** Page 0: CID 0x0922, PID from the UUID, VID 1, proxy and relay, each element with the vendor model. */
    private fun composition(): ByteArray {
        val uuid = uuidBytes()
        val element = byteArrayOf(0, 0, 0, 1) + le16(COMPANY_ID) + byteArrayOf(0, 0)
        return byteArrayOf(0) + le16(COMPANY_ID) + byteArrayOf(uuid[3], uuid[4]) + le16(1) + le16(0) + le16(0x03) +
                (1..elementCount).fold(ByteArray(0)) { all, _ -> all + element }
    }

    private fun send(src: Int, dst: Int, appKey: ByteArray?, access: ByteArray) {
        val key = netKey ?: return
        sequence++
        air.transmit(
            NetworkPdu(
                NetworkPdu.NETWORK, SecureUtils.nid(key), sequence, src, dst,
                appKey != null, appKey?.let { SecureUtils.aid(it) } ?: 0, access
            ), null
        )
    }

    private fun onProvisioningPdu(pdu: ByteArray) {
        if (pdu.size < 2 || isProvisioned) return
        val params = pdu.copyOfRange(2, pdu.size)
        // Each PDU gets its answer whatever came before it, where a mesh device fails provisioning
        // with Unexpected PDU when the steps come out of order.
        val answer: ByteArray? = when (pdu[1].toInt()) {
            0x00 -> byteArrayOf(0x01, elementCount.toByte(), 0, 1, 0, 0, 0, 0, 0, 0, 0, 0)
            // The device's confirmation is made from its own random alone, and the provisioner's
            // confirmation is never checked, where a mesh device computes it with AES-CMAC and
            // fails with Confirmation Failed on a mismatch.
            0x05 -> byteArrayOf(0x05) + SecureUtils.deviceKey(deviceRandom, deviceRandom)
            0x06 -> {
                provisionerRandom = params
                byteArrayOf(0x06) + deviceRandom
            }
            0x07 -> if (params.size >= 25) {
                // Only the NetKey and the big-endian unicast address are kept; the key index,
                // flags and IV index in bytes 16 to 22 are ignored, where a mesh device stores
                // them.
                netKey = params.copyOf(16)
                unicastAddress = u16be(params, 23)
                deviceKey = SecureUtils.deviceKey(provisionerRandom, deviceRandom)
                byteArrayOf(0x08)
            } else byteArrayOf(0x09, 0x02)
            else -> null
        }
        answer?.let { client?.invoke(PROVISIONING_DATA_OUT, byteArrayOf(NetworkPdu.PROVISIONING.toByte()) + it) }
    }

    private fun uuidBytes(): ByteArray =
        ByteBuffer.allocate(16).putLong(uuid.mostSignificantBits).putLong(uuid.leastSignificantBits).array()

    private fun u16(bytes: ByteArray, i: Int) = MeshParserUtils.unsignedBytesToInt(bytes[i], bytes[i + 1])

    private fun u16be(bytes: ByteArray, i: Int) = ((bytes[i].toInt() and 0xFF) shl 8) or (bytes[i + 1].toInt() and 0xFF)

    private fun le16(value: Int) = byteArrayOf(value.toByte(), (value shr 8).toByte())

    companion object {
        val PROVISIONING_SERVICE: UUID = UUID.fromString("00001827-0000-1000-8000-00805F9B34FB")
        val PROVISIONING_DATA_IN: UUID = UUID.fromString("00002ADB-0000-1000-8000-00805F9B34FB")
        val PROVISIONING_DATA_OUT: UUID = UUID.fromString("00002ADC-0000-1000-8000-00805F9B34FB")
        val PROXY_SERVICE: UUID = UUID.fromString("00001828-0000-1000-8000-00805F9B34FB")
        val PROXY_DATA_IN: UUID = UUID.fromString("00002ADD-0000-1000-8000-00805F9B34FB")
        val PROXY_DATA_OUT: UUID = UUID.fromString("00002ADE-0000-1000-8000-00805F9B34FB")

        const val COMPANY_ID = 0x0922
        const val ALL_DEVICES = 0xD003
        /** Where a node reports the changes made on it. */
        const val STATUS_GROUP = 0xD000
        private const val ADD_ADDRESSES_TO_FILTER = 0x01
        private const val RULE = 0x0004
        private const val EVENT_BIND = 0x000B
        private const val GROUP_ADD = 0x000D
        private const val GROUP_DELETE = 0x000E
        private const val GROUP_RESET = 0x000F
        private const val RULE_NEW = 0x0017
        private const val CEVT_CONFIG = 0x0024
        private const val ONE_KEY = 0x0007
        private const val WIFI = 0x0011
        private const val GATEWAY_PASSWORD = 0x001A

        /** A device UUID as the app reads it: company 0x0922, product id, the MAC reversed. */
        fun deviceUuid(productId: Int, mac: String): UUID {
            val bytes = ByteBuffer.allocate(16).put(0x22).put(0x09).put(0)
                .put(ByteBuffer.allocate(4).putInt(Integer.reverseBytes(productId)).array())
                .put(MeshParserUtils.toByteArray(mac.replace(":", "")).reversedArray())
                .array()
            return ByteBuffer.wrap(bytes).let { UUID(it.long, it.long) }
        }
    }
}
