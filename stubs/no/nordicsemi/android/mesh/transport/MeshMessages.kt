/*
 * Stand-in for the access messages of Nordic's nRF Mesh library (not served): the ones the app sends and the
 * statuses it waits for, with their Bluetooth-mesh opcodes and parameters. ConfigProxyGet/ConfigProxyStatus carry
 * the names of the modified copy the app was built on (GATT Proxy Get/Status).
 */
package no.nordicsemi.android.mesh.transport

import no.nordicsemi.android.mesh.ApplicationKey
import no.nordicsemi.android.mesh.NetworkKey
import no.nordicsemi.android.mesh.utils.AddressArray
import no.nordicsemi.android.mesh.utils.MeshParserUtils

abstract class MeshMessage {

    var src: Int = 0
    var dst: Int = 0
    abstract val opCode: Int
    open val parameters: ByteArray = ByteArray(0)

    /** The application key the message goes with; null for messages to the node's configuration server. */
    internal open val applicationKey: ApplicationKey? = null

    /** The access PDU: opcode (1, 2 or 3 bytes) and parameters. */
    internal open fun accessPdu(): ByteArray = opCodeBytes(opCode) + parameters

    internal companion object {

        fun opCodeBytes(opCode: Int): ByteArray = when {
            opCode > 0xFFFF -> byteArrayOf((opCode shr 16).toByte(), (opCode shr 8).toByte(), opCode.toByte())
            opCode > 0xFF -> byteArrayOf((opCode shr 8).toByte(), opCode.toByte())
            else -> byteArrayOf(opCode.toByte())
        }

        /** The statuses this library knows, from an access PDU; null for any other opcode. */
        fun decode(access: ByteArray): MeshMessage? {
            if (access.isEmpty()) return null
            val first = access[0].toInt() and 0xFF
            val size = when {
                first and 0xC0 == 0xC0 -> 3
                first and 0x80 != 0 -> 2
                else -> 1
            }
            if (access.size < size) return null
            val opCode = access.copyOf(size).fold(0) { acc, b -> (acc shl 8) or (b.toInt() and 0xFF) }
            val params = access.copyOfRange(size, access.size)
            return when {
                size == 3 -> VendorModelMessageStatus(opCode, params)
                opCode == ConfigAppKeyStatus.OP_CODE -> ConfigAppKeyStatus(params)
                opCode == ConfigCompositionDataStatus.OP_CODE -> ConfigCompositionDataStatus(params)
                opCode == ConfigNodeResetStatus.OP_CODE -> ConfigNodeResetStatus()
                opCode == ConfigProxyStatus.OP_CODE -> ConfigProxyStatus(params)
                else -> null
            }
        }
    }
}

/** A control message of the lower transport layer (segment acknowledgements). */
abstract class ControlMessage : MeshMessage()

class ConfigAppKeyAdd(val networkKey: NetworkKey, val appKey: ApplicationKey) : MeshMessage() {
    override val opCode = 0x00

    /** NetKeyIndex and AppKeyIndex packed in 3 bytes, then the key. */
    override val parameters: ByteArray = byteArrayOf(
        networkKey.keyIndex.toByte(),
        ((networkKey.keyIndex shr 8 and 0x0F) or (appKey.keyIndex and 0x0F shl 4)).toByte(),
        (appKey.keyIndex shr 4).toByte()
    ) + appKey.key
}

class ConfigAppKeyStatus(override val parameters: ByteArray) : MeshMessage() {
    override val opCode = OP_CODE
    val isSuccessful: Boolean get() = parameters.isNotEmpty() && parameters[0].toInt() == 0
    val appKeyIndex: Int
        get() = ((parameters[2].toInt() and 0xF0) shr 4) or ((parameters[3].toInt() and 0xFF) shl 4)

    internal companion object {
        const val OP_CODE = 0x8003
    }
}

class ConfigCompositionDataGet : MeshMessage() {
    override val opCode = 0x8008
    override val parameters = byteArrayOf(0)
}

/** Page 0: CID, PID, VID, CRPL, features, then per element its location and its SIG and vendor model ids. */
class ConfigCompositionDataStatus(override val parameters: ByteArray) : MeshMessage() {
    /**
     * Only the raw page is kept here. The library's class parses it into company, product,
     * version, feature and element values.
     */
    override val opCode = OP_CODE

    internal companion object {
        const val OP_CODE = 0x02
    }
}

class ConfigNodeReset : MeshMessage() {
    override val opCode = 0x8049
}

class ConfigNodeResetStatus : MeshMessage() {
    override val opCode = OP_CODE

    internal companion object {
        const val OP_CODE = 0x804A
    }
}

class ConfigProxyGet : MeshMessage() {
    override val opCode = 0x8012
}

class ConfigProxyStatus(override val parameters: ByteArray) : MeshMessage() {
    override val opCode = OP_CODE
    val isProxyFeatureEnabled: Boolean get() = parameters.isNotEmpty() && parameters[0].toInt() == 1

    internal companion object {
        const val OP_CODE = 0x8014
    }
}

/** Sent to the proxy itself, not into the network. */
class ProxyConfigAddAddressToFilter(val addresses: List<AddressArray>) : MeshMessage() {
    override val opCode = 0x01
    override val parameters: ByteArray = addresses.flatMap { listOf(it.b1, it.b2) }.toByteArray()
}

open class VendorModelMessageUnacked(
    appKey: ApplicationKey,
    val modelId: Int,
    val companyIdentifier: Int,
    override val opCode: Int,
    override val parameters: ByteArray
) : MeshMessage() {
    override val applicationKey: ApplicationKey? = appKey
    override fun accessPdu(): ByteArray = MeshParserUtils.createVendorOpCode(opCode, companyIdentifier) + parameters
}

class VendorModelMessageAcked(
    appKey: ApplicationKey,
    modelId: Int,
    companyIdentifier: Int,
    opCode: Int,
    parameters: ByteArray
) : VendorModelMessageUnacked(appKey, modelId, companyIdentifier, opCode, parameters)

/** Any vendor message received; opCode is the whole 3-byte vendor opcode. */
class VendorModelMessageStatus(override val opCode: Int, override val parameters: ByteArray) : MeshMessage()
