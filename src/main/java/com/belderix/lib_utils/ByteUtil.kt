package com.belderix.lib_utils

object ByteUtil {

    /** Upper-case hex, two digits a byte. */
    fun bytesToHexString(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 2)
        bytes.forEach { sb.append(String.format("%02X", it)) }
        return sb.toString()
    }

    /** Little-endian: the first byte is the lowest. */
    fun bytesToInt(bytes: ByteArray): Int {
        var value = 0
        for (i in bytes.indices.reversed()) {
            value = (value shl 8) or (bytes[i].toInt() and 0xFF)
        }
        return value
    }

    fun hexStringToBytes(hex: String): ByteArray {
        val clean = if (hex.length % 2 == 0) hex else "0$hex"
        return ByteArray(clean.length / 2) { clean.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }
}
