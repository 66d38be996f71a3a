/*
 * Wraps the mesh SDK's device-message calls in a singleton that builds hex payloads and turns SDK
 * result codes into MapCallback results. Attribute payloads come from combineAttTypeAndAttValue,
 * which byte-swaps each attribute type and appends its value. getMsg sends opcode "10", setMsg
 * "11" unless given another, and setUnAckMsg "12". Group messages go straight over the mesh when
 * it is connected and forwarding is not forced. Otherwise parseDataToCloud wraps them into a map
 * and hands it to a caller-supplied sender. Two connection flags are held here as plain shared
 * state with explicit setters.
 */
package com.belderix.mxapp.base.mesh

import android.text.TextUtils
import com.belderix.lib_utils.ByteUtil
import com.belderix.mxapp.base.utils.AppConfigManager
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.bean.MeshState
import qk.sdk.mesh.meshsdk.util.MeshMessageUtil
import no.nordicsemi.android.mesh.utils.MeshParserUtils

object MeshSDKManage {
    private var connectProxy = true
    /**
     * The generated setter is renamed because Kotlin would otherwise emit
     * setConnectProxying(boolean) twice on the JVM, once for the property and once for the
     * explicit function below, which is a declaration clash.
     */
    @set:JvmName("assignConnectProxying")
    var connectProxying = false

    fun isConnectProxy() = connectProxy

    fun setConnectProxy(connect: Boolean) {
        connectProxy = connect
    }

    fun setConnectProxying(connecting: Boolean) {
        connectProxying = connecting
    }
    /**
     * Attribute types are written as big-endian 4-digit hex and byte-swapped before sending, so
     * "0017" goes out as "1700".
     */
    const val ATTR_TYPE_RULE_NEW = "0017"
    const val ATTR_TYPE_CEVT_CONFIG = "0024"

    //获取四元组0003，勿修改
    const val ATTR_TYPE_ILOP_GET_QUADRUPLES = "0003"

    //获取四元组0019
    const val ATTR_TYPE_ILOP_GET_QUADRUPLES_V2 = "0019"

    //获取四元组0030
    const val ATTR_TYPE_FOG_GET_QUADRUPLES = "0030"
    const val ATTR_TYPE_ONE_KEY = "0780"
    const val ATTR_TYPE_RULE = "0004"
    const val ATTR_TYPE_GET_VERSION = "0005"
    const val ATTR_TYPE_GET_VERSION_LENGTH = 3
    const val ATTR_TYPE_REBOOT_GATEWAY = "0006"
    const val ATTR_TYPE_PAIR_SUCCESSFUL = "0018"
    const val ATTR_TYPE_WIFI_LINK_STATUS = "0013"
    const val ATTR_TYPE_WIFI_LINK_STATUS_LENGTH = 1

    //分组
    const val ATTR_TYPE_GROUP_ADD = "000D"
    const val ATTR_TYPE_GROUP_DEL = "000E"
    const val ATTR_TYPE_GROUP_RESET = "000F"

    const val ATTR_TYPE_WRITE_RESULT_LENGTH = 4

    /**
     * 订阅分组
     */
    fun subscribeGroups() {
        // Both addresses lie in the Bluetooth mesh group address range.
        MeshHelper.createGroup(0xd000)
        MeshHelper.createGroup(0xd003)
    }

    /**
     * 由设备UUID生成地址编号
     *
     * @param uuid 设备UUID
     */
    fun getAddressIdByUUID(uuid: String): String {
        // Empty input returns "" before any parsing.
        if (TextUtils.isEmpty(uuid))
            return ""
        // With dashes removed, a standard UUID becomes 16 bytes; input shorter than 13 bytes makes
        // the arraycopy below throw.
        val deviceUUIDArr = MeshParserUtils.toByteArray(uuid.replace("-", ""))
        val macArray = ByteArray(6)
        // Bytes 7 through 12 are taken, then reversed, so bytes 11 22 33 44 55 66 end up in the
        // order 665544332211.
        System.arraycopy(deviceUUIDArr, 7, macArray, 0, 6) // 生成设备地址编号
        macArray.reverse()
        return MeshParserUtils.bytesToHex(macArray, false)
    }

    /**
     * 根据特征属性和存储的特征值拼接成一个报文字符串
     */
    fun combineAttTypeAndAttValue(params: List<Pair<String, String?>>?): String {
        // Null params or a null value contribute nothing, so a null list yields "". For example,
        // [("0017","01")] gives "170001".
        val sendDataBuilder = StringBuilder()
        params?.let { list ->
            for (pair in list) {
                sendDataBuilder.append(stringReversedToLittleEndian(pair.first)) // 特征
                sendDataBuilder.append(pair.second ?: "") // 特征值
            }
        }
        return sendDataBuilder.toString()
    }

    /**
     * 翻转两位十六进制为一单位
     *
     * 例如输入 ABCD输出CDAB
     */
    fun stringReversedToLittleEndian(str: String): String {
        // Single-byte strings and odd-length strings are returned as they are, since they cannot
        // be split into whole bytes.
        if (str.length <= 2 || (str.length and 1) == 1)
            return str
        val stringBuilder = StringBuilder()
        // The regex inserts "-" after every two characters, so "ABCD" becomes "AB-CD-" and splits
        // into ["AB","CD",""]. Appending the pieces in reverse order gives "CDAB"; the trailing
        // empty piece adds nothing.
        val na: List<String> = str.replace("(.{2})".toRegex(), "$1-").split("-")
        for (i in na.indices.reversed()) {
            stringBuilder.append(na[i])
        }
        return stringBuilder.toString()
    }

    /**
     * Each two-character pair is parsed as decimal, not hex, so "010203" gives "1.2.3". A pair
     * such as "0A", or input shorter than six characters, throws.
     */
    fun generateVersionName(attrValue: String): String {
        val version1 = Integer.parseInt(attrValue.substring(0, 2))
        val version2 = Integer.parseInt(attrValue.substring(2, 4))
        val version3 = Integer.parseInt(attrValue.substring(4, 6))
        return "$version1.$version2.$version3"
    }

    fun setWiFi(
        uuid: String,
        hex: String,
        msgId: String,
        callback: MapCallback
    ) {
        // Uses opcode 11 with the timeout flag on and retry off, waits 15000 ms, and passes msgId
        // through. On success, map!! throws if the SDK reports success with a null map.
        MeshHelper.sendDeviceMessage(uuid, 0, "11", hex,
            { code, map ->
                if (code == MeshState.SUCCESS) {
                    callback.onResult(map!!)
                } else {
                    callback.onError(CallbackMsg(code.code, code.msg))
                }
            }, true, false, 15000L, msgId
        )
    }

    /**
     * 控制设备
     * @param uuid 设备uuid
     * @param params 特征属性和存储的特征值列表
     * @param callback 执行结果回调
     * @param isTimeOut 指定使用什么回调
     */
    fun setMsg(
        uuid: String,
        params: List<Pair<String, String>>?,
        callback: MapCallback?,
        isTimeOut: Boolean = false,
        isRetry: Boolean = false,
        timeoutMillis: Long = 1500L,
    ) {
        // The timeout flag is forced on whenever a callback is given. Only a null callback with
        // isTimeOut false sends without that flag.
        MeshHelper.sendDeviceMessage(uuid,
            0,
            "11",
            combineAttTypeAndAttValue(params),
            { code, map ->
                if (code == MeshState.SUCCESS) {
                    callback?.onResult(map!!)
                } else {
                    callback?.onError(CallbackMsg(code.code, code.msg))
                }
            },
            isTimeOut || callback != null,
            isRetry,
            timeoutMillis)
    }

    /**
     * 控制设备
     * @param uuid 设备uuid
     * @param hex 内容hex
     * @param callback 执行结果回调
     * @param timeout 指定使用什么回调
     */
    fun setMsg(uuid: String, hex: String, callback: MapCallback, timeout: Boolean = false, isRetry: Boolean = false, timeoutMillis: Long = 1500L) {
        // Unlike the list overload, the callback is required and the timeout flag is passed
        // exactly as given, defaulting to false.
        MeshHelper.sendDeviceMessage(uuid, 0, "11", hex, { code, map ->
            if (code == MeshState.SUCCESS) {
                callback.onResult(map!!)
            } else {
                callback.onError(CallbackMsg(code.code, code.msg))
            }
        }, timeout,isRetry,timeoutMillis)
    }

    /**
     * A call with exactly these three arguments resolves here rather than to the overload above,
     * because Kotlin prefers the candidate that needs no default values. This overload turns on
     * both timeout and retry and leaves the duration to sendDeviceMessage's default.
     */
    fun setMsg(uuid: String, hex: String, callback: MapCallback){
        MeshHelper.sendDeviceMessage(uuid, 0, "11", hex, { code, map ->
            if (code == MeshState.SUCCESS) {
                callback.onResult(map!!)
            } else {
                callback.onError(CallbackMsg(code.code, code.msg))
            }
        },true,true)
    }

    /**
     * Same reply handling as the other setMsg overloads, but the caller picks the opcode and must
     * state both flags.
     */
    fun setMsg(
        opcode: String,
        uuid: String,
        hex: String,
        callback: MapCallback,
        isTimeOut: Boolean,
        isRetry: Boolean,
        timeoutMillis: Long = 1500L
    ) {
        MeshHelper.sendDeviceMessage(
            uuid,
            0,
            opcode,
            hex,
            { code, map ->
                if (code == MeshState.SUCCESS) {
                    callback.onResult(map!!)
                } else {
                    callback.onError(CallbackMsg(code.code, code.msg))
                }
            }, isTimeOut, isRetry, timeoutMillis
        )
    }

    /**
     * 控制设备，不带回调
     * @param uuid 设备uuid
     * @param params 特征属性和存储的特征值列表
     */
    fun setUnAckMsg(uuid: String, params: List<Pair<String, String>>?) {
        // Uses opcode 12 with no callback, so nothing reports whether the device received it.
        MeshHelper.sendDeviceMessage(
            uuid,
            0,
            "12",
            combineAttTypeAndAttValue(params)
        )
    }

    /**
     * 控制设备
     * @param uuid 设备uuid
     * @param hex 内容Hex
     */
    fun setUnAckMsg(uuid: String, hex: String) {
        MeshHelper.sendDeviceMessage(uuid, 0, "12", hex)
    }

    fun getMsg(
        uuid: String,
        params: List<Pair<String, String>>?,
        callback: MapCallback
    ) {
        // Only the callback is passed by name; timeout, retry and duration stay at
        // sendDeviceMessage's defaults.
        MeshHelper.sendDeviceMessage(
            uuid,
            0,
            "10",
            combineAttTypeAndAttValue(params),
            callback = { code, map ->
                if (code == MeshState.SUCCESS) {
                    callback.onResult(map!!)
                } else {
                    callback.onError(CallbackMsg(code.code, code.msg))
                }
            })
    }

    /**
     * 获取特定特征值
     * @param uuid 设备uuid
     * @param hex 内容Hex
     * @param callback 执行结果回调
     */
    fun getMsg(uuid: String, hex: String, callback: MapCallback, timeout: Boolean = true, retry: Boolean = false, timeoutMillis: Long = 1500L) {
        // Unlike setMsg, the timeout flag defaults to true here.
        MeshHelper.sendDeviceMessage(uuid, 0, "10", hex, { code, map ->
            if (code == MeshState.SUCCESS) {
                callback.onResult(map!!)
            } else {
                callback.onError(CallbackMsg(code.code, code.msg))
            }
        },timeout,retry,timeoutMillis)
    }

    /**
     * 获取全部特征值
     */
    fun getAllProperties(uuid: String, callback: MapCallback?) {
        // An empty payload under opcode 10 is sent with timeout and retry on and a 5000 ms limit.
        // A null callback discards the result.
        MeshHelper.sendDeviceMessage(uuid,
            0,
            "10",
            "",
            { code, map ->
                if (code == MeshState.SUCCESS) {
                    callback?.onResult(map!!)
                } else {
                    callback?.onError(CallbackMsg(code.code, code.msg))
                }
            }, true, true, 5000L)
    }

    /**
     * 分组控制设备
     * @param groupAddress 分组地址
     * @param hexParam 内容Hex
     * @param repeatNum 期望发送几次
     * @param isForwardMode 是否需要走云端控制
     * @param callback 走云端控制Mesh消息的回调
     */
    fun senDeviceGroupMsg(
        groupAddress: Int,
        hexParam: String,
        repeatNum: Int = 2,
        isForwardMode: Boolean = false,
        opcode: String = "12",
        callback: ((Map<String, Any>) -> Unit)?
    ) {
        // Sends over local mesh only when connected and cloud is not forced. Otherwise it goes to
        // the cloud, and when callback is null nothing is sent.
        if (MeshHelper.isConnected() && !isForwardMode) {
            // repeatNum is passed through to the SDK as is.
            MeshHelper.sendGroupMessage(groupAddress, opcode, hexParam, repeatNum)
        } else if (callback != null) {
            // 云端下发需要完整的厂商操作码
            val realOpcode = ByteUtil.bytesToHexString(
                MeshParserUtils.createVendorOpCode(opcode.toInt(16), 0x0922)
            )
            // The opcode string is parsed as hex, so "12" becomes 0x12, and is combined with
            // 0x0922 into a vendor opcode. A non-hex opcode throws NumberFormatException before
            // anything is sent.
            parseDataToCloud(realOpcode, groupAddress, hexParam, repeatNum, callback)
        }
    }

    /**
     * 组装发往云端的数据
     * @param repeatSendNum 期望发送几次
     * @param cloudMesh 发送数据至云端
     */
    fun parseDataToCloud(
        opcode: String,
        meshAddress: Int,
        hexParam: String,
        repeatSendNum: Int,
        cloudMesh: (Map<String, Any>) -> Unit
    ) {
        // Formats the address as four uppercase hex digits, so 0xD000 gives "D000". Values above
        // 0xFFFF give five digits, which the odd-length rule leaves unswapped.
        val address = String.format("%04X", meshAddress)
        val tid = MeshMessageUtil.getNextMeshMessageTid()
        // For example, a repeat count of 2 gives "02".
        val repeat = String.format("%02X", repeatSendNum)
        // Builds "00", then the repeat byte, the fixed "C800", the address in little-endian order,
        // the opcode, the tid and the payload. For repeat 2 and address 0xD000, the string starts
        // "0002C80000D0".
        val data = "00" + repeat + "C800" + stringReversedToLittleEndian(address) + opcode + tid + hexParam
        // The map carries the current home id and the hex string, and the sender is called
        // synchronously on the caller's thread.
        cloudMesh.invoke(mapOf("home_id" to AppConfigManager.getUseHomeId(), "data" to data))
    }

    /**
     * 添加设备到分组
     * @param uuid 设备uuid
     * @param groupAddress 分组地址
     */
    fun addDeviceGroup(uuid: String, groupAddress: Int, addResult: (Boolean) -> Unit) {
        // The group address becomes "00" plus its little-endian form, so 0xD000 gives "0000D0",
        // and the whole payload is "0D000000D0".
        val groupHex = "00" + stringReversedToLittleEndian(String.format("%04X", groupAddress))
        val data = stringReversedToLittleEndian(ATTR_TYPE_GROUP_ADD) + groupHex
        // The SDK result code is ignored; only the returned map decides the outcome.
        MeshHelper.sendDeviceMessage(uuid, 0, "11", data, { _, map ->
            val result = if (map != null && map.containsKey("data")) {
                val bytes = map["data"] as ByteArray
                // Skips the first two bytes and reads the rest as an int. Only 0 counts as
                // success; a missing "data" key gives -1 and therefore false. Arrays shorter than
                // two bytes make the allocation throw.
                val resultBytes = ByteArray(bytes.size - 2)
                System.arraycopy(bytes, 2, resultBytes, 0, bytes.size - 2)
                ByteUtil.bytesToInt(resultBytes)
            } else {
                -1
            }
            addResult(result == 0)
        }, true, true)
    }

    /**
     * 从分组删除设备
     * @param uuid 设备uuid
     * @param groupAddress 分组地址
     */
    fun delDeviceGroup(uuid: String, groupAddress: Int, delResult: (Boolean) -> Unit) {
        val groupHex = "00" + stringReversedToLittleEndian(String.format("%04X", groupAddress))
        // Same layout as addDeviceGroup, but with type "000E" sent as "0E00".
        val data = stringReversedToLittleEndian(ATTR_TYPE_GROUP_DEL) + groupHex
        MeshHelper.sendDeviceMessage(uuid, 0, "11", data, { _, map ->
            val result = if (map != null && map.containsKey("data")) {
                val bytes = map["data"] as ByteArray
                val resultBytes = ByteArray(bytes.size - 2)
                System.arraycopy(bytes, 2, resultBytes, 0, bytes.size - 2)
                ByteUtil.bytesToInt(resultBytes)
            } else {
                -1
            }
            // As in addDeviceGroup, true is reported only when the bytes after the first two
            // decode to 0.
            delResult(result == 0)
        }, true, true)
    }
}
