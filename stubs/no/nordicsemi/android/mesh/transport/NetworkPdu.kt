/*
 * The PDU format of the mesh library stand-in and the device stand-in (stubs/meshdevice). It keeps the fields of a
 * Bluetooth-mesh proxy PDU, network PDU and lower transport PDU but sends them in the clear, without segmentation:
 *   0x00 network PDU: [0x00][NID][TTL][SEQ 3][SRC 2][DST 2][AKF<<6 | AID][access PDU]
 *   0x02 proxy configuration: [0x02][NID][SEQ 3][SRC 2][opcode][parameters]
 *   0x03 provisioning: [0x03][type][parameters]
 * AKF 0 means the device key (configuration messages), AKF 1 an application key named by its AID.
 */
package no.nordicsemi.android.mesh.transport

class NetworkPdu(
    val type: Int,
    val nid: Int,
    val seq: Int,
    val src: Int,
    val dst: Int,
    val akf: Boolean,
    val aid: Int,
    val access: ByteArray,
    val ttl: Int = 5
) {

    fun toBytes(): ByteArray {
        val header = byteArrayOf(type.toByte(), nid.toByte())
        val address = byteArrayOf(
            (seq shr 16).toByte(), (seq shr 8).toByte(), seq.toByte(),
            (src shr 8).toByte(), src.toByte()
        )
        return if (type == PROXY_CONFIGURATION) header + address + access
        else header + byteArrayOf(ttl.toByte()) + address +
                byteArrayOf((dst shr 8).toByte(), dst.toByte(), ((if (akf) 0x40 else 0) or aid).toByte()) + access
    }

    companion object {
        const val NETWORK = 0x00
        const val PROXY_CONFIGURATION = 0x02
        const val PROVISIONING = 0x03

        /** A network or proxy configuration PDU; null for any other type or a short one. */
        fun parse(pdu: ByteArray): NetworkPdu? {
            fun u(i: Int) = pdu[i].toInt() and 0xFF
            return when {
                pdu.size >= 7 && u(0) == PROXY_CONFIGURATION -> NetworkPdu(
                    PROXY_CONFIGURATION, u(1), (u(2) shl 16) or (u(3) shl 8) or u(4), (u(5) shl 8) or u(6),
                    0, false, 0, pdu.copyOfRange(7, pdu.size)
                )
                pdu.size >= 11 && u(0) == NETWORK -> NetworkPdu(
                    NETWORK, u(1), (u(3) shl 16) or (u(4) shl 8) or u(5), (u(6) shl 8) or u(7),
                    (u(8) shl 8) or u(9), u(10) and 0x40 != 0, u(10) and 0x3F, pdu.copyOfRange(11, pdu.size), u(2)
                )
                else -> null
            }
        }
    }
}
