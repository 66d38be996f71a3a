/*
 * Runs mesh pairing as a chain of callbacks: set the unicast address, provision the node, read and
 * decode the device's quadruple data, optionally set Wi-Fi, then call pairCompleted with the
 * collected map. Each step starts only when the previous one reports success, and a failure
 * reports FAIL through the stored callback and ends the chain. startPair sets the shared fields
 * that every later step reads, so it must run first.
 */
package com.belderix.lib_link.pair

import com.belderix.lib_link.bean.LinkMeshParams
import com.belderix.lib_link.consts.LinkPlatform
import com.belderix.lib_link.consts.LinkState
import com.belderix.lib_link.utils.LinkByteUtil
import com.belderix.lib_link.utils.LinkLogger

abstract class MeshPair internal constructor(private val iMeshPairFun: IMeshPairFun) : IPair {

    companion object {
        private const val TAG = "MeshPair"
        private const val ATTR_TYPE_ILOP_GET_QUADRUPLES_V2 = "1900"
        private const val ATTR_TYPE_ILOP_GET_QUADRUPLES = "0300"
        private const val ATTR_TYPE_FOG_GET_QUADRUPLES = "3000"
    }

    private lateinit var linkDeviceBean: LinkMeshParams
    private var deviceMac: String? = null

    /**
     * Stored only after the identifier check passes, so the empty-identifier failure is reported
     * through the linkState argument directly.
     */
    private var _pairState: ((String, LinkState) -> Unit)? = null

    abstract fun initParams(): LinkMeshParams

    final override fun startPair(linkState: (String, LinkState) -> Unit) {
        linkDeviceBean = initParams()
        val uuid = linkDeviceBean.identifier
        if (uuid.isEmpty()) {
            LinkLogger.error(TAG, "uuid is null")
            linkState(uuid, LinkState.FAIL)
            return
        }
        linkState(uuid, LinkState.START)
        _pairState = linkState
        deviceMac = linkDeviceBean.bluetoothDevice.address
        iMeshPairFun.setUnprovisionedNodeUnicastAddress(uuid) { success ->
            if (success) {
                meshProvisioning()
            } else {
                LinkLogger.error(TAG, "set unicastAddress false")
                _pairState?.invoke(uuid, LinkState.FAIL)
            }
        }
    }

    private fun meshProvisioning() {
        iMeshPairFun.provisioning(linkDeviceBean.identifier) { success ->
            if (success) {
                getDeviceQuadruples()
            } else {
                LinkLogger.error(TAG, "provisioning false")
                _pairState?.invoke(linkDeviceBean.identifier, LinkState.FAIL)
            }
        }
    }

    private fun getDeviceQuadruples() {
        val uuid = linkDeviceBean.identifier
        _pairState?.invoke(uuid, LinkState.GET_QUADRUPLES)
        // The Fog platform always uses its own command; otherwise a feature tag of 2 picks the V2
        // command and any other value picks the original one.
        val getQuadruples = when {
            linkDeviceBean.platform == LinkPlatform.PLATFORM_FOG -> ATTR_TYPE_FOG_GET_QUADRUPLES
            getFeatureTag(uuid) == 2 -> ATTR_TYPE_ILOP_GET_QUADRUPLES_V2
            else -> ATTR_TYPE_ILOP_GET_QUADRUPLES
        }
        // Requests with timeout and retry enabled and a 5000 ms timeout instead of the 1500 ms
        // default.
        iMeshPairFun.getLinkMeshMsg(uuid, getQuadruples, true, true, 5000) { b, m ->
            if (b) {
                if (m == null || !m.containsKey("data")) {
                    _pairState?.invoke(uuid, LinkState.FAIL)
                } else {
                    val data = m!!["data"] as ByteArray
                    // The first two bytes of the reply are dropped, and the rest is decoded into
                    // device fields.
                    val parameter = data.copyOfRange(2, data.size)
                    val devicePrimaryMap = mutableMapOf("product_key" to linkDeviceBean.productKey)
                    // Only ALI uses the text decoder; every other platform uses the byte decoder.
                    if (linkDeviceBean.platform == LinkPlatform.PLATFORM_ALI) {
                        decodeDevicePrimaryInfo(parameter, devicePrimaryMap)
                    } else {
                        decodeFogDevicePrimaryInfo(parameter, devicePrimaryMap)
                    }
                    if (devicePrimaryMap.containsKey("device_name")) {
                        // wifi
                        checkWifi(devicePrimaryMap)
                    } else {
                        LinkLogger.error(TAG, "getDeviceQuadruples dn is null")
                        _pairState?.invoke(uuid, LinkState.FAIL)
                    }
                }
            } else {
                _pairState?.invoke(uuid, LinkState.FAIL)
            }
        }
    }

    /**
     * 检测WiFi
     *
     */
    private fun checkWifi(devicePrimaryMap: MutableMap<String, String>) {
        val uuid = linkDeviceBean.identifier
        val ssid = linkDeviceBean.wifiInfo?.ssid
        val password = linkDeviceBean.wifiInfo?.password
        // Wi-Fi setup is skipped when either the SSID or the password is null or empty, so a
        // network with no password goes straight to binding.
        if (ssid.isNullOrEmpty() || password.isNullOrEmpty()) {
            bindDeviceMesh(uuid, devicePrimaryMap)
        } else {
            sendMeshWiFi(uuid, ssid, password, devicePrimaryMap)
        }
    }

    private fun sendMeshWiFi(
        uuid: String,
        ssid: String,
        password: String,
        devicePrimaryMap: MutableMap<String, String>,
    ) {
        _pairState?.invoke(uuid, LinkState.SET_WIFI)
        val ssidHex = LinkByteUtil.bytesToHexString(ssid.toByteArray())
        val passwordHex = LinkByteUtil.bytesToHexString(password.toByteArray())
        // Example: SSID "ab" and password "x" give "1100" + "6162" + "00" + "78" + "00", so each
        // string is followed by a 00 byte.
        val wifiCommand = "1100${ssidHex}00${passwordHex}00"
        iMeshPairFun.setMeshWiFi(uuid, wifiCommand) {
            if (it) bindDeviceMesh(uuid, devicePrimaryMap)
            else _pairState?.invoke(
                uuid,
                LinkState.FAIL
            )
        }
    }

    /**
     * Stores the identifier under both the identifier and uuid keys, and the MAC or an empty
     * string, before pairCompleted.
     */
    private fun bindDeviceMesh(uuid: String, devicePrimaryMap: MutableMap<String, String>) {
        devicePrimaryMap["linkType"] = TAG
        devicePrimaryMap["identifier"] = uuid
        devicePrimaryMap["uuid"] = uuid
        devicePrimaryMap["mac"] = deviceMac.orEmpty()
        iMeshPairFun.pairCompleted(devicePrimaryMap)
    }


    private fun decodeFogDevicePrimaryInfo(
        parameter: ByteArray,
        devicePrimaryMap: MutableMap<String, String>,
    ) {
        // Shorter input adds nothing, so device_name stays absent and getDeviceQuadruples reports
        // FAIL; bytes 0-3 are not read.
        if (parameter.size >= 17) {
            // Bytes 4-7 give an 8-character lowercase hex device_name, byte 8 gives a
            // two-character uppercase sign_type, and bytes 9-16 give a 16-character lowercase
            // sign.
            devicePrimaryMap["device_name"] = LinkByteUtil.bytesToHexString(
                parameter.copyOfRange(
                    4,
                    8
                )
            ).lowercase()
            devicePrimaryMap["sign_type"] = String.format("%02X", parameter[8])
            devicePrimaryMap["sign"] = LinkByteUtil.bytesToHexString(
                parameter.copyOfRange(9, 17)
            ).lowercase()
        }
        LinkLogger.debug(TAG, "decodeFogDevicePrimaryInfo ----> map: $devicePrimaryMap")
    }

    private fun decodeDevicePrimaryInfo(
        parameter: ByteArray,
        devicePrimaryMap: MutableMap<String, String>,
    ) {
        // The bytes are read as text and split on single spaces; a single token is used whole,
        // otherwise only the third token is kept, so "a b c" gives device_name "c" while two
        // tokens give none.
        val deviceInfo = String(parameter)
        val info = deviceInfo.split(" ")
        if (info.size == 1) {
            devicePrimaryMap["device_name"] = deviceInfo
        } else {
            info.forEachIndexed { index, s ->
                if (index == 2) devicePrimaryMap["device_name"] = s
            }
        }
        LinkLogger.debug(TAG, "decodeDevicePrimaryInfo ----> map: $devicePrimaryMap")
    }

    /**
     * 获取特征值
     *
     * @param uuid uuid
     * @return 特征值
     */
    private fun getFeatureTag(uuid: String): Int {
        val uuidBytes = LinkByteUtil.hexStringToBytes(uuid.replace("-", ""))
        // Byte 13 of the dash-stripped hex is sign-extended and shifted right by one: 0x04 gives 2
        // and picks the V2 command, and identifiers under 14 bytes give 1.
        return if (uuidBytes.size > 13) {
            uuidBytes[13].toInt() shr 1
        } else 1
    }

    final override fun stopPair() {
    }
}
