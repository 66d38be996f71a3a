/*
 * Stand-in for MeshParserUtils of Nordic's nRF Mesh library (not served): the byte helpers the app calls.
 */
package no.nordicsemi.android.mesh.utils

import java.nio.ByteBuffer
import java.nio.ByteOrder

object MeshParserUtils {

    fun bytesToHex(bytes: ByteArray, add0x: Boolean): String {
        val hex = bytes.joinToString("") { String.format("%02X", it) }
        return if (add0x) "0x$hex" else hex
    }

    fun toByteArray(hex: String): ByteArray =
        ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

    fun unsignedByteToInt(b: Byte): Int = b.toInt() and 0xFF

    /** Little-endian: b0 is the low byte. */
    fun unsignedBytesToInt(b0: Byte, b1: Byte): Int = unsignedByteToInt(b0) + (unsignedByteToInt(b1) shl 8)

    fun bytesToInt(bytes: ByteArray, order: ByteOrder): Int = ByteBuffer.wrap(bytes).order(order).int

    /** A vendor opcode: 0b11 and the 6-bit opcode, then the company identifier little-endian. */
    fun createVendorOpCode(opCode: Int, companyIdentifier: Int): ByteArray = byteArrayOf(
        (0xC0 or (opCode and 0x3F)).toByte(), companyIdentifier.toByte(), (companyIdentifier shr 8).toByte()
    )
}
