/*
 * Pairs a Bluetooth LE device onto Wi-Fi through a fixed exchange. startPair checks the parameters
 * from the subclass's initParams, builds an MXBleManager and connects; once connected it asks
 * iFogPairFun for a random value and sends it as cmd0. Device notifications go to parseRawData: a
 * msgtype 1 cipher leads to a key request and an encrypted cmd2 holding the Wi-Fi details, and
 * msgtypes 3 and 4 lead to a cloud status check or to completion. A single Runnable on the
 * main-thread handler serves as the timeout for each step, and successState makes pairCompleted
 * fire at most once.
 */
package com.belderix.lib_link.pair

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.belderix.lib_link.bean.LinkFogParams
import com.belderix.lib_link.consts.LinkState
import com.belderix.lib_link.pair.ble.MXBleConfigure
import com.belderix.lib_link.pair.ble.MXBleManager
import com.belderix.lib_link.pair.ble.MXBleState
import com.belderix.lib_link.utils.AESUtil
import com.belderix.lib_link.utils.LinkByteUtil
import com.belderix.lib_link.utils.LinkLogger
import org.json.JSONObject
import java.util.UUID

/**
 * function: 雾桥配网
 */
abstract class FogPair internal constructor(
    private val context: Context,
    private val iFogPairFun: IFogPairFun
) : IPair {

    companion object {
        private const val TAG = "FogPair"
    }


    /**
     * Assigned at the top of startPair, and every other method reads it, so no callback or step
     * may run before startPair.
     */
    private lateinit var linkDeviceBean: LinkFogParams
    private var mxBleManager: MXBleManager? = null

    /**
     * Kept so the asynchronous callbacks of later steps can report START, SET_WIFI or FAIL for the
     * same identifier.
     */
    private var pairState: ((String, LinkState) -> Unit)? = null

    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Set when getFogRandom answers. writeCMD2 and checkConnectState read it with !!, so a msgtype
     * 1 or 3 reply arriving before that would throw.
     */
    private var random: String? = null
    /**
     * Becomes true on the first completion. It blocks a second pairCompleted call and stops a
     * later disconnect from reporting FAIL.
     */
    private var successState = false
    private var deviceName: String = ""
    private var deviceMac: String? = null

    /**
     * Called once per startPair call.
     */
    abstract fun initParams(): LinkFogParams

    final override fun startPair(linkState: (String, LinkState) -> Unit) {
        linkDeviceBean = initParams()//零散的参数有点多,初始化一个参数类,这样读取方便些
        if (linkDeviceBean.deviceName.isEmpty()) {
            linkState.invoke(linkDeviceBean.identifier, LinkState.FAIL)
            return
        }

        if (linkDeviceBean.wifiInfo.ssid.isEmpty()) {
            LinkLogger.error(TAG, "wifi ssid is empty")
            linkState.invoke(linkDeviceBean.identifier, LinkState.FAIL)
            return
        }

        // Reset so that a repeated startPair on the same instance can complete again.
        successState = false

        val bluetoothDevice = linkDeviceBean.bluetoothDevice
        pairState = linkState
        // 流程大致分为连接 → 获取 random → 发送 cmd0 → 解析响应并获取 cipher → 发送 cmd2 → 设备回复
        val serviceUUID: UUID = UUID.fromString("00000922-0000-1000-8000-00805F9B34FB")
        val characteristicWriteUUID: UUID = UUID.fromString("0000FED5-0000-1000-8000-00805F9B34FB")
        val characteristicNotifyUUID: UUID = UUID.fromString("0000FED6-0000-1000-8000-00805F9B34FB")
        // The lowercased name goes into every iFogPairFun request and into the completion map.
        deviceName = linkDeviceBean.deviceName.lowercase()
        deviceMac = bluetoothDevice.address

        pairState?.invoke(linkDeviceBean.identifier, LinkState.START)

        var config = MXBleConfigure.Builder()
            .setServiceUUID(serviceUUID)
            .setWriteUUID(characteristicWriteUUID)
            .setNotifyUUID(characteristicNotifyUUID)
            .build()
        mxBleManager = MXBleManager(config)
        mxBleManager?.setDataCallback {
            parseRawData(it)
        }

        // The 20 second timeout covers the connection attempt. The connection state callback
        // cancels it on success, failure or disconnect.
        postTimeoutRun(20000)

        mxBleManager?.connect(
            context.applicationContext, bluetoothDevice,
            1, 200
        ) {
            when (it) {
                MXBleState.STATE_FAILED,
                MXBleState.STATE_DISCONNECTED -> {
                    // A disconnect before the pairing completed reports FAIL; a device may leave once it has.
                    handler.removeCallbacks(timeoutRunnable)
                    // If the link drops before any completion, this reports FAIL. After success
                    // the drop is ignored.
                    if (!successState) pairState?.invoke(linkDeviceBean.identifier, LinkState.FAIL)
                }

                MXBleState.STATE_SUCCESS -> {
                    handler.removeCallbacks(timeoutRunnable)
                    iFogPairFun.getFogRandom(
                        linkDeviceBean.productKey,
                        deviceName
                    ) { random ->
                        LinkLogger.debug(TAG, "random: $random")
                        // Stored before cmd0 is sent, because writeCMD2 and checkConnectState
                        // reuse it later.
                        this.random = random
                        writeCMD0(random)
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Every reply first cancels the pending timeout. The first byte is dropped and the rest is
     * parsed as JSON. A malformed message throws a JSONException inside the data callback. An
     * unknown msgtype is ignored and leaves no timeout running.
     */
    private fun parseRawData(byteArray: ByteArray) {
        handler.removeCallbacks(timeoutRunnable)
        val msg = String(byteArray.copyOfRange(1, byteArray.size))
        LinkLogger.debug(TAG, "parseRawData---> msg: $msg")
        val jsonObject = JSONObject(msg)
        when (jsonObject.getInt("msgtype")) {
            1 -> {
                val cipher = jsonObject.getString("cipher")
                writeCMD2(cipher)
            }

            3 -> {
                val result = jsonObject.getInt("result")
                // Both msgtype 3 and msgtype 4 can end in pairCompleted, so the successState flag
                // is shared between the two paths.
                if (result == 0) {//设备已收到wifi信息，查询云端连接状态
                    checkConnectState()
                } else {
                    pairState?.invoke(linkDeviceBean.identifier, LinkState.FAIL)
                }
            }

            4 -> {
                val result = jsonObject.getInt("result")
                if (result == 0) {
                    // A repeated result-0 notification returns here without a second bind.
                    if (successState) return
                    successState = true
                    //配网完成，绑定设备
                    iFogPairFun.pairCompleted(
                        mapOf(
                            "linkType" to TAG,
                            "identifier" to linkDeviceBean.identifier,
                            "mac" to deviceMac!!,
                            "product_key" to linkDeviceBean.productKey,
                            "device_name" to deviceName
                        )
                    )
                } else {
                    pairState?.invoke(linkDeviceBean.identifier, LinkState.FAIL)
                }
            }
        }
    }

    /**
     * The same map, with the random value included, is sent to the status query and then handed to
     * pairCompleted. That hand-off happens only if msgtype 4 has not already completed the
     * pairing.
     */
    private fun checkConnectState() {
        val paramsData = mapOf(
            "linkType" to TAG,
            "identifier" to linkDeviceBean.identifier,
            "mac" to deviceMac!!,
            "random" to random!!,
            "product_key" to linkDeviceBean.productKey,
            "device_name" to deviceName
        )
        iFogPairFun.getFogConnectState(paramsData) {
            if (!successState) {
                successState = true
                iFogPairFun.pairCompleted(paramsData)
            }
        }
    }

    private fun writeCMD2(cipher: String) {
        val ssid = linkDeviceBean.wifiInfo.ssid
        val password = linkDeviceBean.wifiInfo.password
        if (ssid.isEmpty()) {
            LinkLogger.error(TAG, "ssid is empty")
            pairState?.invoke(linkDeviceBean.identifier, LinkState.FAIL)
        } else {
            iFogPairFun.getFogBleKey(
                linkDeviceBean.productKey,
                deviceName, random!!, cipher
            ) { bleKey ->
                LinkLogger.debug(TAG, "bleKey received")
                // The psk is derived from the password and ssid and sent together with the plain
                // password.
                val psk = AESUtil.pbkdf2(password, ssid)
                val jsonObject = JSONObject()
                jsonObject.put("msgtype", 2)
                jsonObject.put("ssid", ssid)
                jsonObject.put("password", password)
                jsonObject.put("psk", psk)
                // Optional server addresses are added only when they are non-empty, so the device
                // gets only the keys that were actually set.
                if (!linkDeviceBean.httpurl.isNullOrEmpty()) {
                    jsonObject.put("httpurl", linkDeviceBean.httpurl!!)
                }
                if (!linkDeviceBean.mqtturl.isNullOrEmpty()) {
                    jsonObject.put("mqtturl", linkDeviceBean.mqtturl!!)
                }
                val cmd2Str = jsonObject.toString()
                pairState?.invoke(linkDeviceBean.identifier, LinkState.SET_WIFI)

                LinkLogger.debug(TAG, "cmd2 str length --> ${cmd2Str.length}")
                val data = cmd2Str.toByteArray(Charsets.UTF_8)
                // cmd2 is encrypted with the key returned for this random value and cipher, while
                // cmd0 is sent as plain UTF-8.
                val cmd2Bytes = AESUtil.encryptFog(bleKey, data)

                // The device has 5 seconds to answer cmd2 before the timeout reports FAIL.
                postTimeoutRun(5000)
                dividePacket(cmd2Bytes)
            }
        }
    }

    private fun writeCMD0(random: String) {
        // The random value is inserted into the JSON text without escaping.
        val cmdStr = "{\"msgtype\":0, \"random\":\"$random\"}"
        LinkLogger.debug(TAG, "cmd0 str --> $cmdStr")
        val cmdByte = cmdStr.toByteArray(Charsets.UTF_8)
        postTimeoutRun(5000)
        dividePacket(cmdByte)
    }

    /**
     * Using one shared instance lets every removeCallbacks call cancel whichever delay was posted
     * last.
     */
    private val timeoutRunnable: Runnable = Runnable {
        LinkLogger.error(TAG, "timeout")
        pairState?.invoke(linkDeviceBean.identifier, LinkState.FAIL)
    }

    private fun postTimeoutRun(delayTime: Long) {
        handler.postDelayed(timeoutRunnable, delayTime)
    }

    private fun dividePacket(cmdByte: ByteArray) {
        // A null manager, for example after stopPair, cancels the timeout and sends nothing.
        val maximumPacketSize = mxBleManager?.maximumPacketSize ?: run {
            handler.removeCallbacks(timeoutRunnable)
            return
        }
        LinkLogger.debug(TAG, "cmdByte ->" + LinkByteUtil.bytesToHexString(cmdByte))

        // A payload that fits in one packet gets the single header byte 0x02 in front of it.
        if (cmdByte.size <= maximumPacketSize) {
            val data = ByteArray(cmdByte.size + 1)
            data[0] = 0x02
            System.arraycopy(cmdByte, 0, data, 1, cmdByte.size)
            writeData(data)
            return
        }

        // Example: with 50 bytes and a maximum of 20, the count is 50/20+1 = 3. The packets carry
        // 20, 20 and 50%20 = 10 bytes, with header bytes 0x42, 0x82 and 0xC2.
        val packetCount = cmdByte.size / maximumPacketSize + 1
        repeat(packetCount) { index ->
            val to = if (index == packetCount - 1) cmdByte.size % maximumPacketSize else maximumPacketSize
            val data = ByteArray(to + 1)
            data[0] = when (index) {
                0 -> 0x42.toByte()
                packetCount - 1 -> 0xC2.toByte()
                else -> 0x82.toByte()
            }
            System.arraycopy(cmdByte, index * maximumPacketSize, data, 1, to)
            writeData(data)
        }
    }

    private fun writeData(data: ByteArray) {
        mxBleManager?.sendData(data)
    }

    /**
     * Closing the GATT and clearing the manager turns later writes into no-ops through the safe
     * call in writeData.
     */
    override fun stopPair() {
        mxBleManager?.closeGatt()
        mxBleManager = null
    }

}
