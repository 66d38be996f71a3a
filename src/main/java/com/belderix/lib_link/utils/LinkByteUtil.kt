/*
 * Converts between hex strings and bytes, and reads bytes as unsigned numbers.
 */
package com.belderix.lib_link.utils

/**
 * 字节工具类
 */
object LinkByteUtil {

    /**
     * "0A1b" gives [0x0A, 0x1B]; null or empty gives an empty array.
     */
    fun hexStringToBytes(hexString: String?): ByteArray {
        if (hexString.isNullOrEmpty()) return ByteArray(0)
        // With an odd length the last digit is dropped; "ABC" gives [0xAB].
        return ByteArray(hexString.length / 2) {
            ((Character.digit(hexString[it * 2], 16) shl 4) or Character.digit(hexString[it * 2 + 1], 16)).toByte()
        }
    }

    /**
     * Upper-case hex, two digits a byte.
     */
    fun bytesToHexString(bytes: ByteArray): String {
        return bytes.joinToString("") { String.format("%02X", it) }
    }

    fun unsignedByteToInt(b: Byte): Int {
        // Masks off sign extension, so 0xFF gives 255 rather than -1.
        return b.toInt() and 0xFF
    }

    /**
     * Big-endian: [0x01, 0x02] gives 0x0102.
     */
    fun bytesToInt(bytes: ByteArray): Int {
        // An empty array gives 0; with more than four bytes, the leading ones are shifted out.
        return bytes.fold(0) { value, b -> (value shl 8) or unsignedByteToInt(b) }
    }
}
