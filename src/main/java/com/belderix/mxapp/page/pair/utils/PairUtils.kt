/*
 * Pairing helpers. Two predicates tell whether a link-type code is one that needs WiFi
 * information, and two parsers read a product identifier out of a UUID string, one as an integer
 * and one as hex text. Both parsers remove dashes, convert the hex to bytes and require at least
 * 11 bytes. They also require the first two bytes, read by ByteUtil.bytesToInt, to equal 2338;
 * otherwise they return -1 or an empty string.
 */
package com.belderix.mxapp.page.pair.utils

import com.belderix.lib.api.pair.consts.MxLinkType
import com.belderix.lib_utils.ByteUtil

object PairUtils {

    //此连接方式需要WIFI信息来进行设备的配网
    fun includeWIFI(code: Int): Boolean {
        // A code counts only if it exactly equals one of these seven link-type codes.
        return (MxLinkType.ALI_BROADCAST.code == code
                || MxLinkType.ALI_WIFI_BATCH.code == code
                || MxLinkType.ALI_BLE.code == code
                || MxLinkType.ALI_TMALL.code == code
                || MxLinkType.BELDERIX_MESH_WIFI.code == code
                || MxLinkType.BELDERIX_MESH_WIFI_2.code == code
                || MxLinkType.FOG_BLE_WIFI.code == code
                )
    }

    //此连接方式需要WIFI信息来进行设备的配网
    fun includeWIFIRequired(code: Int): Boolean {
        // Same as includeWIFI except BELDERIX_MESH_WIFI_2, which is not counted here.
        return (MxLinkType.ALI_BROADCAST.code == code
                || MxLinkType.ALI_WIFI_BATCH.code == code
                || MxLinkType.ALI_BLE.code == code
                || MxLinkType.ALI_TMALL.code == code
                || MxLinkType.BELDERIX_MESH_WIFI.code == code
                || MxLinkType.FOG_BLE_WIFI.code == code
                )
    }

    /**
     * Bytes 3 to 6 are copied into a four-byte buffer and converted with ByteUtil.bytesToInt; byte
     * 2 is not read.
     */
    fun getPIDByUUID(uuid: String): Int {
        val uuidData: ByteArray = ByteUtil.hexStringToBytes(uuid.replace("-", ""))
        if (uuidData.size >= 11) {
            val BYTE_ZERO = ByteArray(2)
            System.arraycopy(uuidData, 0, BYTE_ZERO, 0, 2)
            val vid: Int = ByteUtil.bytesToInt(BYTE_ZERO)
            val pid: Int
            if (vid == 2338) { //0x0922
                val buf = ByteArray(4)
                System.arraycopy(uuidData, 3, buf, 0, 4)
                pid = ByteUtil.bytesToInt(buf)
            } else {
                pid = -1
            }
            return pid
        }
        return -1
    }

    fun getPKByUUID(uuid: String): String {
        val uuidData: ByteArray = ByteUtil.hexStringToBytes(uuid.replace("-", ""))
        if (uuidData.size >= 11) {
            val BYTE_ZERO = ByteArray(2)
            System.arraycopy(uuidData, 0, BYTE_ZERO, 0, 2)
            val vid: Int = ByteUtil.bytesToInt(BYTE_ZERO)
            // The same four bytes are printed in reverse order, each as two lowercase hex digits.
            // For example, bytes 3 to 6 of 01 02 03 04 give "04030201". A Byte formatted with %x
            // prints as unsigned, so 0xAB gives "ab".
            val pid: String = if (vid == 2338) { //0x0922
                String.format(
                    "%02x%02x%02x%02x",
                    uuidData[6], uuidData[5], uuidData[4], uuidData[3]
                )
            } else {
                ""
            }
            return pid
        }
        return ""
    }
}
