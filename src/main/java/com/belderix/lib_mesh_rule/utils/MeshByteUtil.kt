/*
 * Hex and unsigned integer conversions for reply bytes.
 */
package com.belderix.lib_mesh_rule.utils

import java.nio.ByteOrder

object MeshByteUtil {

    /** Upper-case hex, two digits a byte. */
    fun bytesToHex(bytes: ByteArray): String = bytes.joinToString("") { String.format("%02X", it) }

    /** An unsigned value of 1 to 4 bytes in the given order (4 bytes fill the whole Int). */
    fun bytesToInt(bytes: ByteArray, byteOrder: ByteOrder): Int {
        // Little-endian input is reversed and then read big-endian, so [0x2C, 0x01] gives 0x012C.
        val ordered = if (byteOrder == ByteOrder.LITTLE_ENDIAN) bytes.reversedArray() else bytes
        // An empty array gives 0; with more than four bytes, the earliest are shifted out.
        return ordered.fold(0) { value, b -> (value shl 8) or (b.toInt() and 0xFF) }
    }
}
