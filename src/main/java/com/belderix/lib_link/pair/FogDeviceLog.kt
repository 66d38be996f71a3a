/*
 * Streams a device's debug log over a second BLE GATT link and hands each decoded text message to
 * a callback. openDeviceLog creates its own BleManager, routes every notification to
 * parseDeviceLogData and arms a 20-second timeout that the connect result cancels.
 * parseDeviceLogData answers the device's first 16-byte 0x02 packet with an encrypted reply, then
 * turns later packets into strings, joining multi-packet messages in logSegments. stopLog drops
 * the link and the callback.
 */
package com.belderix.lib_link.pair

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.belderix.lib_link.pair.ble.BleConfigure
import com.belderix.lib_link.pair.ble.BleManager
import com.belderix.lib_link.pair.ble.BleState
import com.belderix.lib_link.pair.ble.data.WriteRequest
import com.belderix.lib_link.utils.AESUtil
import com.belderix.lib_link.utils.LinkByteUtil
import com.belderix.lib_link.utils.LinkLogger
import java.util.UUID

class FogDeviceLog {

    companion object {
        private const val TAG = "FogDeviceLog"
    }

    private var bleManager: BleManager? = null

    /**
     * Set once the first 16-byte 0x02 packet has been answered; after that, 0x02 packets are
     * treated as log text.
     */
    private var isInitLog = false

    private var mDeviceLogCallback: ((log: String) -> Unit)? = null

    private val handler = Handler(Looper.getMainLooper())

    //用于合并多包日志数据
    private val logSegments: MutableList<ByteArray> by lazy {
        mutableListOf()
    }

    constructor()
    /**
     * This constructor does not register the data callback; only openDeviceLog does.
     */
    constructor(bleManager: BleManager, deviceLogCallback: (log: String) -> Unit) {
        this.bleManager = bleManager
        this.mDeviceLogCallback = deviceLogCallback
    }

    /**
     * 打开调试日志
     * @param context Context
     * @param bluetoothDevice BluetoothDevice 设备对象
     * @param deviceLogCallback Function1<String, Unit> 日志回调
     */
    fun openDeviceLog(
        context: Context, bluetoothDevice: BluetoothDevice,
        deviceLogCallback: (log: String) -> Unit
    ) {
        // Reset so that each new session repeats the random-number exchange.
        isInitLog = false
        this.mDeviceLogCallback = deviceLogCallback
        val logConfigure = BleConfigure.Builder()
            .setServiceUUID(UUID.fromString("00000922-0000-1000-8000-00805F9B34FB"))
            .setNotifyUUID(UUID.fromString("0000FFF2-0000-1000-8000-00805F9B34FB"))
            .build()
        val manager = BleManager(logConfigure)
        bleManager = manager
        // Notifications arrive as a pair, and only its second element, the raw bytes, is parsed.
        manager.setDataCallback {
            parseDeviceLogData(it.second)
        }
        LinkLogger.debug(TAG, "log connect")
        // Cleared by either FAILED or SUCCESS; if neither arrives within 20 s,
        // logConnectTimeoutRun reports a timeout.
        handler.postDelayed(logConnectTimeoutRun, 20 * 1000L)
        bleManager!!.connect(context.applicationContext, bluetoothDevice) { state ->
            when (state) {
                //logFail
                BleState.STATE_FAILED -> {
                    deviceLogCallback("GATT 连接失败")
                    handler.removeCallbacks(logConnectTimeoutRun)
                }

                //connect logDevice
                BleState.STATE_SUCCESS -> {
                    handler.removeCallbacks(logConnectTimeoutRun)
                    deviceLogCallback("GATT 连接成功")
                }

                else -> {}
            }
        }
    }

    internal fun parseDeviceLogData(logBytes: ByteArray) {
        // Byte 0 is the segmentation flag and the rest is payload; logBytes must hold at least one
        // byte, or the array size goes negative.
        val tempLogData = ByteArray(logBytes.size - 1)
        System.arraycopy(logBytes, 1, tempLogData, 0, tempLogData.size)
        val segmentationIndex = logBytes[0].toByte()
        LinkLogger.debug(
            TAG,
            "log data SAR: " + String.format(
                "%02X",
                segmentationIndex
            )
        )
        if (segmentationIndex == 0x02.toByte()) {
            // Only the first 16-byte payload is taken as the device's random; every other 0x02
            // packet is a whole single-packet message.
            if (!isInitLog && tempLogData.size == 16) {
                isInitLog = true
                val logRand = tempLogData
                LinkLogger.debug(
                    TAG, "log random: " + LinkByteUtil.bytesToHexString(logRand)
                )
                val aes128Key = LinkByteUtil.hexStringToBytes(
                    "AES_128_KEY_HEX_PLACEHOLDER"
                )
                // The reply is the random encrypted with AESUtil under the fixed key, then
                // prefixed with the 0x02 flag byte.
                val encryptData = AESUtil.encrypt(logRand, aes128Key, String(ByteArray(16)))
                val sendData = ByteArray(encryptData.size + 1)
                sendData[0] = 0x02
                System.arraycopy(encryptData, 0, sendData, 1, encryptData.size)
                LinkLogger.debug(
                    TAG, "send random encode: " + LinkByteUtil.bytesToHexString(sendData)
                )
                // Written to characteristic FFF1 of the same service that sends notifications on
                // FFF2.
                bleManager!!.setOtherService(
                    WriteRequest(
                        UUID.fromString("00000922-0000-1000-8000-00805F9B34FB"),
                        UUID.fromString("0000FFF1-0000-1000-8000-00805F9B34FB"),
                        sendData
                    )
                )
            } else {
                val logString = String(tempLogData)
                LinkLogger.debug(TAG, "log data: $logString")
                mDeviceLogCallback?.invoke(logString)
            }
        } else {
            // Flags as unsigned bytes: 0x42 starts a message, 0x82 (-0x7e wrapped) continues it,
            // and 0xC2 (-0x3e wrapped) ends it.
            when (segmentationIndex) {
                // START_OF_SDU
                0x42.toByte() -> {
                    // A new start discards any unfinished message.
                    logSegments.clear()
                    logSegments.add(tempLogData)
                }
                // IN_OF_SDU
                (-0x7e).toByte() -> {
                    logSegments.add(tempLogData)
                }
                // END_OF_SDU
                (-0x3e).toByte() -> {
                    // Example: packets 42 'ab', 82 'c' and C2 'd' yield one callback with "abcd";
                    // each segment is decoded to a String separately before joining.
                    logSegments.add(tempLogData)
                    val combinedData = StringBuilder()
                    logSegments.forEach { segment ->
                        combinedData.append(String(segment))
                    }
                    LinkLogger.debug(TAG, "log data: $combinedData")
                    mDeviceLogCallback?.invoke(combinedData.toString())
                    logSegments.clear()
                }

                else -> {
                    // Any other flag is passed on as one complete message.
                    val logString = String(tempLogData)
                    LinkLogger.debug(TAG, "unknown SAR, log data: $logString")
                    mDeviceLogCallback?.invoke(logString)
                }
            }
        }
    }

    public fun stopLog() {
        LinkLogger.debug(TAG, "stopLog()")
        // With the callback cleared, a timeout that still fires only logs.
        bleManager?.closeGatt()
        bleManager = null
        mDeviceLogCallback = null
    }

    private val logConnectTimeoutRun = Runnable {
        LinkLogger.debug(TAG, "log connect timeout")
        this.mDeviceLogCallback?.invoke("GATT 连接超时")
    }

}
