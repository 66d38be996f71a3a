/*
 * Runs a Bluetooth LE provisioning handshake that hands Wi‑Fi credentials to a device and reports
 * progress through a state callback. startPair builds the parameters and connects. The
 * connect-success callback sends a random challenge. Replies from the device are routed by command
 * byte in parseRawData: the cipher check (getCipher) leads to the Wi‑Fi write, and the final
 * acknowledgement leads to pairCompleted. One shared timeout runnable on the main looper guards
 * each waiting stage, and message ids come from a counter that is reset on each successful
 * connect.
 */
package com.belderix.lib_link.pair

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.belderix.lib_link.bean.LinkTMParams
import com.belderix.lib_link.consts.LinkState
import com.belderix.lib_link.pair.ble.MXBleConfigure
import com.belderix.lib_link.pair.ble.MXBleManager
import com.belderix.lib_link.pair.ble.MXBleState
import com.belderix.lib_link.utils.AESUtil
import com.belderix.lib_link.utils.LinkByteUtil
import com.belderix.lib_link.utils.LinkLogger
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min
import kotlin.text.Charsets

abstract class TMPair(private val context: Context, private val iAlPairFun: IALPairFun) : IPair {
    companion object {
        private const val TAG = "TMallPair"
        private const val IV = "123aqwed#*$!(4ju"
        private const val isEncryptData = false
    }

    private var _pairState: ((String, LinkState) -> Unit)? = null
    private var mxBleManager: MXBleManager? = null
    private var blePairSuccessState = false
    private lateinit var linkDeviceBean: LinkTMParams
    private var deviceMac: String? = null
    private var deviceName: String? = null
    private val mMessageCount = AtomicInteger(0)
    private var identifier = ""
    private var random: String? = null // 随机数，用于阿里校验设备合法性
    private var dataEncryptKey: ByteArray? = null

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Fires FAIL if a stage does not finish in time. Each stage that ends removes it first, so it
     * fires at most once per posting.
     */
    private val timeoutRunnable = Runnable {
        LinkLogger.error(TAG, "timeout")
        _pairState?.invoke(identifier, LinkState.FAIL)
    }

    override fun startPair(linkState: (String, LinkState) -> Unit) {
        this._pairState = linkState
        linkDeviceBean = initParams()
        this._pairState = linkState
        if (linkDeviceBean.wifiInfo.ssid.isEmpty()) {
            LinkLogger.error(TAG, "wifi ssid is empty")
            linkState(linkDeviceBean.identifier, LinkState.FAIL)
            return
        }
        identifier = linkDeviceBean.identifier
        val bluetoothDevice: BluetoothDevice = linkDeviceBean.bluetoothDevice
        deviceMac = bluetoothDevice.address
        linkState(linkDeviceBean.identifier, LinkState.START)

        // Parameters must be assigned before this call, because every later callback reads
        // linkDeviceBean, identifier and deviceMac.
        connect(bluetoothDevice)
    }

    private fun connect(bluetoothDevice: BluetoothDevice) {
        val bleConfigure = MXBleConfigure.Builder()
            .setServiceUUID(UUID.fromString("0000FEB3-0000-1000-8000-00805F9B34FB"))
            .setWriteUUID(UUID.fromString("0000FED5-0000-1000-8000-00805F9B34FB"))
            .setIndicationUUID(UUID.fromString("0000FED6-0000-1000-8000-00805F9B34FB"))
            .setNotifyUUID(UUID.fromString("0000FED8-0000-1000-8000-00805F9B34FB"))
            .build()
        mxBleManager = MXBleManager(bleConfigure)
        mxBleManager?.setDataCallback { byteArray ->
            parseRawData(byteArray)
        }
        // A 20 s limit covers the GATT connection. initBleComplete later posts a 15 s limit for
        // the challenge, cipher and Wi‑Fi exchange.
        handler.postDelayed(timeoutRunnable, 20000L)

        mxBleManager?.connect(
            context.applicationContext,
            bluetoothDevice,
            1,
            200
        ) { state ->
            when (state) {
                MXBleState.STATE_FAILED,
                MXBleState.STATE_DISCONNECTED -> {
                    // After the device has acknowledged (0x01), a disconnect is expected and is
                    // not reported as a failure.
                    if (!blePairSuccessState) {
                        handler.removeCallbacks(timeoutRunnable)
                        _pairState?.invoke(identifier, LinkState.FAIL)
                    }
                }
                MXBleState.STATE_SUCCESS -> {
                    handler.removeCallbacks(timeoutRunnable)
                    // Restarts message ids at 1 for this connection.
                    mMessageCount.set(0)
                    initBleComplete()
                }
                else -> {}
            }
        }
    }

    private fun writeData(
        comType: Int,
        rawDataBytes: ByteArray,
        length: Int,
        index: Int = 0,
        total: Int = 0,
        msgId: Int = 0,
        isEncrypt: Boolean = isEncryptData
    ) {
        // Header byte 0 holds the message id in its low nibble. Bit 0x10 marks the payload as
        // encrypted.
        var byteValue: Byte
        if (isEncrypt) {
            byteValue = ((msgId and 0x0F) or 0x10).toByte()
        } else {
            byteValue = (msgId and 0x0F).toByte()
        }
        val value = ByteArray(4 + rawDataBytes.size)
        value[0] = byteValue
        value[1] = comType.toByte()
        // Byte 2 packs the last fragment index in the high nibble and this fragment's index in the
        // low nibble. For index 1 of 2 fragments, total is passed as 1, so the byte is (1 shl 4)
        // or 1 = 0x11.
        val byteValue1: Byte = ((total shl 4) or (index and 0x0F)).toByte()
        value[2] = byteValue1
        // The length is stored in a single byte, so only its low 8 bits are kept.
        value[3] = length.toByte()
        System.arraycopy(rawDataBytes, 0, value, 4, rawDataBytes.size)
        mxBleManager?.sendData(value)
    }

    private fun nextMsgId(): Int {
        // Cycles through 1..15 and never returns 0. A count of 0 gives 1, 14 gives 15, and 15
        // wraps back to 1.
        return (mMessageCount.getAndIncrement() % 0x0F) + 1
    }

    /**
     * 组装wifi信息
     */
    private fun assemblyWifiInfo(ssid: String, pwd: String): ByteArray {
        val ssidData = ArrayList<ByteArray>()
        // Each field is laid out as key, one-byte length, then the value bytes. The inner SSID and
        // password fields are then wrapped again under key 6. With ssid "abc" and an 8-byte
        // password, the fields are 5 + 10 = 15 bytes, and the wrapper makes 17.
        ssidData.add(assembleData(1, ssid.toByteArray(charset = Charsets.UTF_8)))
        ssidData.add(assembleData(2, pwd.toByteArray(charset = Charsets.UTF_8)))

        val mergeData = mergeData(listOf(assembleData(6, mergeData(ssidData))))
        return mergeData
    }

    private fun assembleData(key: Int, rawDataBytes: ByteArray): ByteArray {
        // Allocates the value size plus two bytes, for the key and the length.
        val finalData = ByteArray(4 + rawDataBytes.size - 2)
        finalData[0] = key.toByte()
        finalData[1] = rawDataBytes.size.toByte()
        System.arraycopy(rawDataBytes, 0, finalData, 2, rawDataBytes.size)
        return finalData
    }

    private fun mergeData(dataList: List<ByteArray>): ByteArray {
        // Concatenates the arrays in list order. An empty list gives an empty array.
        var result = ByteArray(0)
        if (dataList.isNotEmpty()) {
            for (data in dataList) {
                val temp = ByteArray(result.size + data.size)
                System.arraycopy(result, 0, temp, 0, result.size)
                System.arraycopy(data, 0, temp, result.size, data.size)
                result = temp
            }
        }
        return result
    }

    private fun initBleComplete() {
        random = AESUtil.generateRandomData()
        if (deviceMac.isNullOrEmpty()) {
            LinkLogger.error(TAG, "deviceMac is null")
            _pairState?.invoke(linkDeviceBean.identifier, LinkState.FAIL)
            return
        }
        // A MAC such as "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff". This value is sent to the
        // cipher service and to pairCompleted.
        deviceName = deviceMac!!.replace(":", "").lowercase()

        val rawDataBytes = LinkByteUtil.hexStringToBytes(random)
        // Command 0x10 carries the random challenge. The device answers with 0x11 and its own
        // encryption of it.
        writeData(0x10, rawDataBytes, rawDataBytes.size)
        handler.postDelayed(timeoutRunnable, 15000L)
    }

    private fun parseRawData(byteArray: ByteArray) {
        if (byteArray.size > 2) {
            // Dispatches on byte 1, the command type: 0x11 is the device's challenge answer, 0x13
            // requests the Wi‑Fi data, and 0x01 is the final acknowledgement.
            when (LinkByteUtil.unsignedByteToInt(byteArray[1])) {
                0x11 -> {
                    getCipher(formatAuthRawData(byteArray))
                }
                0x01 -> {
                    blePairSuccessState = true
                    handler.removeCallbacks(timeoutRunnable)
                    // The device name and MAC were set in initBleComplete before any device reply
                    // can arrive.
                    iAlPairFun.pairCompleted(
                        mapOf(
                            "linkType" to TAG,
                            "identifier" to linkDeviceBean.identifier,
                            "mac" to deviceMac!!,
                            "product_key" to linkDeviceBean.productKey,
                            "device_name" to deviceName!!
                        )
                    )
                }
                0x13 -> writeWiFiData()
            }
        }
    }

    private fun formatAuthRawData(rawByteArray: ByteArray): String {
        // Drops the four header bytes that writeData's frame layout also uses, and hex-encodes the
        // rest for comparison.
        val byteArray = ByteArray(rawByteArray.size - 4)
        System.arraycopy(rawByteArray, 4, byteArray, 0, byteArray.size)
        return LinkByteUtil.bytesToHexString(byteArray)
    }

    private fun getCipher(deviceCipher: String) {
        iAlPairFun.getAliCipher(
            mapOf(
                "params" to mapOf(
                    "deviceInfoForCipher" to mapOf(
                        "cipherType" to 2,
                        "productKey" to linkDeviceBean.productKey,
                        "productId" to String.format("%08x", linkDeviceBean.productId),
                        "random" to random,
                        "deviceName" to deviceName
                    )
                )
            )
        ) {
            dataEncryptKey = LinkByteUtil.hexStringToBytes(it)
            val originalDataBytes = LinkByteUtil.hexStringToBytes(random)
            // The key returned by the service is used to AES-encrypt the same random bytes
            // locally. The device is accepted only if its hex answer matches this result exactly.
            val cipher = AESUtil.encrypt(originalDataBytes, dataEncryptKey!!, IV)
            if (deviceCipher == LinkByteUtil.bytesToHexString(cipher)) {
                val rawDataBytes = LinkByteUtil.hexStringToBytes("00")
                // Command 0x12 with a single zero byte confirms the check. The device then replies
                // 0x13 to request the Wi‑Fi data.
                writeData(0x12, rawDataBytes, rawDataBytes.size, 0, 0, nextMsgId(), isEncryptData)
            } else {
                handler.removeCallbacks(timeoutRunnable)
                LinkLogger.error(TAG, "check cipher data failed")
                _pairState?.invoke(linkDeviceBean.identifier, LinkState.FAIL)
            }
        }
    }

    private fun writeWiFiData() {
        _pairState?.invoke(linkDeviceBean.identifier, LinkState.SET_WIFI)
        val byteArray = assemblyWifiInfo(linkDeviceBean.wifiInfo.ssid, linkDeviceBean.wifiInfo.password)

        val maxDataLength = 16
        // Splits the payload into 16-byte fragments, rounding up: 17 bytes give 2 fragments, and
        // 32 bytes give 2.
        val total = if (byteArray.size % maxDataLength == 0) {
            byteArray.size / maxDataLength
        } else {
            byteArray.size / maxDataLength + 1
        }

        // All fragments share one message id so the device can reassemble them. Only the index
        // field changes between them.
        val msgId = nextMsgId()

        for (index in 0 until total) {
            val subBytes = byteArray.copyOfRange(index * maxDataLength, min((index + 1) * maxDataLength, byteArray.size))
            writeData(0x0D, subBytes, subBytes.size, index, total - 1, msgId, isEncryptData)
        }
    }

    override fun stopPair() {
        // Drops the manager so no later callback can send on a closed connection through this
        // instance.
        mxBleManager?.closeGatt()
        mxBleManager = null
    }

    /**
     * Called at the start of every startPair. It must supply the device, the identifier, the
     * product data and a non-empty SSID.
     */
    abstract fun initParams(): LinkTMParams
}
