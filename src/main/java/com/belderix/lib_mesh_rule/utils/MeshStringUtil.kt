/*
 * Reverses the byte order of hex strings; with an odd length, the lone last digit becomes a chunk
 * of its own.
 */
package com.belderix.lib_mesh_rule.utils

object MeshStringUtil {

    /** Reverses the order of the bytes of a hex string: "012C" gives "2C01". */
    fun stringReversed(hex: String): String = hex.chunked(2).reversed().joinToString("")
}
