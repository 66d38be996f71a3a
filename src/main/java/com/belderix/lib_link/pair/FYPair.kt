/*
 * Runs a Bluetooth LE Wi-Fi provisioning handshake against one device and reports progress through
 * the state callback given to startPair. startPair validates the parameters and calls connect,
 * which installs parseRawData as the receiver for every incoming packet. The device's packets then
 * drive the steps in order: a random value, an encrypted device name, two cipher requests through
 * iAlPairFun, a "Hi,Server"/"Hi,Client" exchange, and finally the encrypted Wi-Fi credentials. The
 * shared fields (random, deviceName, dataEncryptKey, the message counter and the timeout runnable)
 * carry state between these callback-driven steps.
 */
package com.belderix.lib_link.pair

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.belderix.lib_link.bean.LinkFYParams
import com.belderix.lib_link.consts.LinkState
import com.belderix.lib_link.pair.ble.MXBleConfigure
import com.belderix.lib_link.pair.ble.MXBleManager
import com.belderix.lib_link.pair.ble.MXBleState
import com.belderix.lib_link.utils.AESUtil
import com.belderix.lib_link.utils.LinkByteUtil
import com.belderix.lib_link.utils.LinkLogger
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/**
 * Subclasses supply only the pairing parameters through initParams; the handshake itself is final.
 */
abstract class FYPair(
    private val context: Context,
    private val iAlPairFun: IALPairFun
) : IPair {

    companion object {
        private const val TAG = "FeiYanPair"
        private const val IV = "0123456789ABCDEF"

    }

    /**
     * Feeds nextMsgId and is reset to zero each time the BLE link connects, so message ids restart
     * at 1 per connection.
     */
    private val mMessageCount = AtomicInteger(0)
    /**
     * Hex text of the device's random packet (command 17); getCipher needs it, so command 21 must
     * arrive after it.
     */
    private var random: String? = null
    private var deviceMac: String? = null
    private var mxBleManager: MXBleManager? = null
    /**
     * Set only by getCipher2, and needed by every later encrypted send and by the decryption of
     * command 19.
     */
    private var dataEncryptKey: ByteArray? = null
    private var deviceName: String? = null
    private lateinit var linkDeviceBean: LinkFYParams

    /**
     * Kept separately so the timeout can report a failure without touching linkDeviceBean.
     */
    private var identifier: String = ""

    /**
     * Timeouts are posted to the main looper, so timeoutRunnable runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val timeoutRunnable = Runnable {
        LinkLogger.error(TAG, "timeout")
        _pairState?.invoke(identifier, LinkState.FAIL)
    }

    /**
     * Receives every START, SET_WIFI and FAIL report for the current pairing.
     */
    private var _pairState: ((String, LinkState) -> Unit)? = null

    /**
     * Once the device reports success, a later disconnect or link failure no longer counts as a
     * pairing failure.
     */
    private var blePairSuccessState = false

    /**
     * Called once per startPair, before any BLE work starts.
     */
    abstract fun initParams(): LinkFYParams

    final override fun startPair(linkState: (String, LinkState) -> Unit) {
        _pairState = linkState
        linkDeviceBean = initParams()
        this._pairState = linkState
        // An empty SSID fails at once, before the identifier is stored or any connection is made.
        if (linkDeviceBean.wifiInfo.ssid.isEmpty()) {
            LinkLogger.error(TAG, "wifi ssid is empty")
            this._pairState?.invoke(linkDeviceBean.identifier, LinkState.FAIL)
            return
        }

        identifier = linkDeviceBean.identifier

        val bluetoothDevice = linkDeviceBean.bluetoothDevice
        deviceMac = bluetoothDevice.address

        _pairState?.invoke(linkDeviceBean.identifier, LinkState.START)

        connect(bluetoothDevice)
    }

    private fun connect(bluetoothDevice: BluetoothDevice) {
        val config = MXBleConfigure.Builder()
            .setServiceUUID(UUID.fromString("0000FEB3-0000-1000-8000-00805F9B34FB"))
            .setWriteUUID(UUID.fromString("0000FED5-0000-1000-8000-00805F9B34FB"))
            .setIndicationUUID(UUID.fromString("0000FED6-0000-1000-8000-00805F9B34FB"))
            .setNotifyUUID(UUID.fromString("0000FED8-0000-1000-8000-00805F9B34FB"))
            .build()
        mxBleManager = MXBleManager(config).apply {
            // Every packet from the device goes to parseRawData, which advances the handshake.
            setDataCallback {
                parseRawData(it)
            }
        }
        // The whole connect-and-authenticate phase gets 20 seconds; a connection that succeeds or
        // fails cancels it first.
        handler.postDelayed(timeoutRunnable, 20 * 1000L)
        mxBleManager?.connect(context.applicationContext, bluetoothDevice, 1, 200) { state ->
            when (state) {
                // A drop before the device confirms provisioning is reported once as FAIL and
                // stops the pending timeout.
                MXBleState.STATE_FAILED, MXBleState.STATE_DISCONNECTED -> {
                    if (!blePairSuccessState) {
                        handler.removeCallbacks(timeoutRunnable)
                        _pairState?.invoke(identifier, LinkState.FAIL)
                    }
                }

                // The connection timeout is cancelled here; from now on only device packets or the
                // later 15-second timeout end the pairing.
                MXBleState.STATE_SUCCESS -> {
                    handler.removeCallbacks(timeoutRunnable)
                    mMessageCount.set(0)
                }

                else -> {}
            }
        }
    }


    /**
     * Prepends a 4-byte header to the payload and sends it; payloadSize is the plaintext length,
     * which the receiver uses to cut its decrypted data.
     */
    private fun writeData(
        comType: Int,
        rawByteArray: ByteArray,
        payloadSize: Int,
        messageId: Int = 0,
        fragmentNo: Int = 0,
        fragmentIndex: Int = 0,
        isEncryptData: Boolean = false
    ) {
        val dataByteArray = ByteArray(rawByteArray.size + 4)
        // The low nibble is the message id and bit 0x10 marks encryption, so id 3 encrypted gives
        // 0x13 and unencrypted gives 0x03.
        dataByteArray[0] =
            if (isEncryptData) (messageId and 0x0f or 0x10).toByte() else (messageId and 0x0f).toByte()
        dataByteArray[1] = comType.toByte()
        // The high nibble holds fragmentNo (last fragment index) and the low nibble the fragment
        // index; fragmentNo 1 with index 1 gives 0x11.
        dataByteArray[2] =
            (fragmentIndex and 0x0f and 0xff or (fragmentNo shl 4 and 0xff)).toByte()
        // toByte keeps only the low eight bits, so this field holds sizes from 0 to 255.
        dataByteArray[3] = payloadSize.toByte()
        System.arraycopy(rawByteArray, 0, dataByteArray, 4, rawByteArray.size)
        mxBleManager?.sendData(dataByteArray)
    }

    /**
     * Yields ids 1 to 15 in a cycle: counter 0 gives 1, counter 14 gives 15, counter 15 gives 1
     * again, so the id fits the 4-bit header field.
     */
    private fun nextMsgId(): Int {
        return mMessageCount.getAndIncrement() % 15 + 1
    }

    /**
     * Builds type-length-value records: ssid "abc" and password "12345678" give [1,3,abc] and
     * [2,8,...] (15 bytes), wrapped as [6,15,...] for 17 bytes in all.
     */
    private fun assemblyWifiInfo(ssid: String, wifiPwd: String): ByteArray {
        val wifiEncodeDataList = mutableListOf<ByteArray>()
        wifiEncodeDataList.add(assembleData(1, ssid.toByteArray()))
        wifiEncodeDataList.add(assembleData(2, wifiPwd.toByteArray()))
        val wifiResultByteArray =
            mergeData(listOf(assembleData(6, mergeData(wifiEncodeDataList))))
        return wifiResultByteArray
    }

    /**
     * Layout is one type byte, one length byte, then the data; the length keeps only the low eight
     * bits of the size.
     */
    private fun assembleData(type: Int, rawDataBytes: ByteArray): ByteArray {
        val data = ByteArray(2 + rawDataBytes.size)
        data[0] = type.toByte()
        data[1] = rawDataBytes.size.toByte()
        System.arraycopy(rawDataBytes, 0, data, 2, rawDataBytes.size)
        return data
    }

    /**
     * Concatenates the arrays in list order; an empty list gives an empty array.
     */
    private fun mergeData(list: List<ByteArray>): ByteArray {
        var result = ByteArray(0)
        if (list.isNotEmpty()) {
            for (byteArray in list) {
                val newByteArray = ByteArray(result.size + byteArray.size)
                System.arraycopy(result, 0, newByteArray, 0, result.size)
                System.arraycopy(byteArray, 0, newByteArray, result.size, byteArray.size)
                result = newByteArray
            }
        }
        return result
    }

    /**
     * Byte 1 of each packet selects the command; packets of two bytes or fewer are ignored.
     */
    private fun parseRawData(byteArray: ByteArray) {
        if (byteArray.size > 2) {
            val cmdType = LinkByteUtil.unsignedByteToInt(byteArray[1])
            when (cmdType) {
                1 -> { // 配网成功
                    blePairSuccessState = true
                    handler.removeCallbacks(timeoutRunnable)
                    // deviceName must already be set by getCipher, since the non-null assertion
                    // throws otherwise.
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

                15 -> { // 配网失败
                    handler.removeCallbacks(timeoutRunnable)
                    LinkLogger.error(TAG, "device response failed")
                    _pairState?.invoke(linkDeviceBean.identifier, LinkState.FAIL)
                }

                17 -> { // 随机数
                    random = formatAuthRawData(byteArray)
                }

                // Byte 3 carries the plaintext length, so the decrypted text is cut to that many
                // characters before it is compared.
                19 -> {
                    val deviceNameEncrypt = formatAuthRawData(byteArray)

                    val deviceInfoJsonStr = AESUtil.decrypt(
                        deviceNameEncrypt, dataEncryptKey!!, IV
                    ).substring(
                        0, LinkByteUtil.unsignedByteToInt(
                            byteArray[3]
                        )
                    )
                    // The device proved it holds the same key; the client acknowledges with
                    // encrypted "OK" as command 20 and sends the credentials right after.
                    if (deviceInfoJsonStr == "Hi,Client") {
                        val sendOkByteArray = "OK".toByteArray()
                        val okDataByteArray =
                            AESUtil.encrypt(sendOkByteArray, dataEncryptKey!!, IV)
                        writeData(
                            20,
                            okDataByteArray,
                            sendOkByteArray.size,
                            nextMsgId(),
                            0,
                            0,
                            true
                        )
                        writeWiFiData()
                        // A fresh 15-second timeout covers the wait for the device's success or
                        // failure report.
                        handler.postDelayed(timeoutRunnable, 15 * 1000L)
                    }
                }

                21 -> { // 加密的设备名
                    val deviceNameEncrypt = formatAuthRawData(byteArray)
                    // Requires the random from command 17; the cipher exchange then continues
                    // asynchronously through getCipher and getCipher2.
                    getCipher(random!!, deviceNameEncrypt)
                }
            }
        }
    }

    /**
     * Drops the 4-byte header and hex-encodes the rest, the form AESUtil.decrypt is given here.
     */
    private fun formatAuthRawData(rawByteArray: ByteArray): String {
        val newByteArray = ByteArray(rawByteArray.size - 4)
        System.arraycopy(
            rawByteArray, 4, newByteArray, 0, newByteArray.size
        )
        return LinkByteUtil.bytesToHexString(newByteArray)
    }

    private fun getCipher(random: String, deviceNameEncrypt: String) {
        val getCipherMap = mapOf(
            "params" to mapOf(
                "deviceInfoForCipher" to mapOf(
                    "cipherType" to 3,
                    "productKey" to linkDeviceBean.productKey,
                    "random" to random
                )
            )
        )
        // The returned hex cipher is the key that decrypts the device name, which the second
        // request then needs.
        iAlPairFun.getAliCipher(getCipherMap) { cipher ->
            val cipherByteArray = LinkByteUtil.hexStringToBytes(cipher!!)
            this.deviceName = AESUtil.decrypt(deviceNameEncrypt, cipherByteArray, IV)

            getCipher2(random, deviceName!!)

        }
    }

    private fun getCipher2(random: String, deviceName: String) {
        val getCipherMap2 = mapOf(
            "params" to mapOf(
                "deviceInfoForCipher" to mapOf(
                    "cipherType" to 3,
                    "productKey" to linkDeviceBean.productKey,
                    "random" to random,
                    "deviceName" to deviceName
                )
            )
        )
        // The second cipher becomes the session key, and the encrypted "Hi,Server" greeting
        // (command 18) asks the device to answer with command 19.
        iAlPairFun.getAliCipher(getCipherMap2) { cipher ->
            dataEncryptKey = LinkByteUtil.hexStringToBytes(cipher!!)

            val hiServerByteArray = "Hi,Server".toByteArray()
            val byteData = AESUtil.encrypt(
                hiServerByteArray, dataEncryptKey!!, IV
            )
            writeData(18, byteData, hiServerByteArray.size, nextMsgId(), 0, 0, true)
        }
    }

    private fun writeWiFiData() {
        _pairState?.invoke(linkDeviceBean.identifier, LinkState.SET_WIFI)
        val wifiByteArray = assemblyWifiInfo(
            linkDeviceBean.wifiInfo.ssid, linkDeviceBean.wifiInfo.password
        )
        // Ceiling division into 16-byte chunks: 17 bytes give 2 packets, of 16 and 1 bytes.
        val wifiPackets =
            if (wifiByteArray.size % 16 == 0) wifiByteArray.size / 16 else wifiByteArray.size / 16 + 1
        // All fragments share one message id and differ only by fragment index.
        val messageId = nextMsgId()
        for (i in 0 until wifiPackets) {
            val wifiDataPacket = wifiByteArray.copyOfRange(
                i * 16, ((i + 1) * 16).coerceAtMost(wifiByteArray.size)
            )
            val byteData = AESUtil.encrypt(
                wifiDataPacket, dataEncryptKey!!, IV
            )
            // Each chunk is encrypted on its own; fragmentNo is sent as packet count minus one, so
            // two packets give fragmentNo 1 with indices 0 and 1.
            writeData(
                13,
                byteData,
                wifiDataPacket.size,
                messageId,
                wifiPackets - 1,
                i,
                true
            )
        }
    }


    /**
     * Closes the GATT connection and drops the manager, so a later startPair builds a new one.
     */
    final override fun stopPair() {
        mxBleManager?.closeGatt()
        mxBleManager = null
    }

}
