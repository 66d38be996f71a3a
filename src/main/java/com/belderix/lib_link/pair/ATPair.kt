/*
 * Pairs a device over Bluetooth LE and sends it Wi-Fi credentials, reporting progress through a
 * callback. startPair gets parameters from the subclass's initParams and stores the callback. It
 * builds a BLE manager whose data callback parses the device's JSON reply, arms a 20-second
 * timeout on the main looper, and then connects. Once connected, it sends an "apinfo" JSON
 * message, split into packets that each carry a one-byte header. A reply with error_code 0 goes to
 * iPairFun.pairCompleted; other outcomes report FAIL. stopPair closes the GATT connection and
 * drops the manager.
 */
package com.belderix.lib_link.pair

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.belderix.lib_link.bean.LinkATParams
import com.belderix.lib_link.consts.LinkState
import com.belderix.lib_link.pair.ble.MXBleConfigure
import com.belderix.lib_link.pair.ble.MXBleManager
import com.belderix.lib_link.pair.ble.MXBleState
import com.belderix.lib_link.utils.LinkLogger
import org.json.JSONObject
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.UUID
import kotlin.math.min

abstract class ATPair(
    private val context: Context,
    private val iPairFun: IPairFun
) : IPair {

    companion object {
        private const val TAG = "ATPair"
    }

    private lateinit var linkDeviceBean: LinkATParams

    private var mxBleManager: MXBleManager? = null

    private var deviceMac: String? = null
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private var _pairState: ((String, LinkState) -> Unit)? = null
    /**
     * Reports FAIL if the connect callback reports nothing within 20 s. It is cancelled on
     * success, failure or disconnect, so it does not limit the wait for the device's reply.
     */
    private val timeoutRunnable by lazy {
        Runnable {
            LinkLogger.error(TAG, "timeout")
            _pairState?.invoke(linkDeviceBean.identifier, LinkState.FAIL)
        }
    }

    final override fun startPair(linkState: (String, LinkState) -> Unit) {
        // This must run first, because linkDeviceBean is lateinit and is read by the timeout and
        // by every callback.
        linkDeviceBean = initParams()
        val ssid = linkDeviceBean.wifiInfo.ssid
        // An empty SSID fails before _pairState is stored, so later callbacks for this attempt
        // stay silent.
        if (ssid.isEmpty()) {
            LinkLogger.error(TAG, "wifi ssid is empty")
            linkState.invoke(linkDeviceBean.identifier, LinkState.FAIL)
            return
        }
        _pairState = linkState
        val bluetoothDevice = linkDeviceBean.bluetoothDevice
        deviceMac = bluetoothDevice.address
        linkState.invoke(linkDeviceBean.identifier, LinkState.START)
        val password = linkDeviceBean.wifiInfo.password

        mxBleManager = MXBleManager(
            MXBleConfigure.Builder()
                .setServiceUUID(UUID.fromString("00000922-0000-1000-8000-00805F9B34FB"))
                .setWriteUUID(UUID.fromString("0000AAB1-0000-1000-8000-00805F9B34FB"))
                .setNotifyUUID(UUID.fromString("0000AAB2-0000-1000-8000-00805F9B34FB"))
                .build()
        ).apply {
            setDataCallback {
                val strData = String(
                    it,
                    Charset.forName("utf-8")
                )
                LinkLogger.debug(TAG, "receiver data: $strData")
                try {
                    // The reply must look like {"data":{"error_code":n}}. Invalid JSON or missing
                    // keys throw and end up in the catch below as FAIL.
                    val data = JSONObject(strData).getJSONObject("data")
                    val errorCode = data.getInt("error_code")
                    if (errorCode == 0) {
                        // On success the linkState callback is not invoked; the result and the
                        // device address go to iPairFun instead, with "" if the address is null.
                        iPairFun.pairCompleted(mapOf("linkType" to "ATPair", "mac" to (deviceMac ?: "")))
                    } else {
                        _pairState?.invoke(linkDeviceBean.identifier, LinkState.FAIL)
                    }
                } catch (e: Exception) {
                    LinkLogger.error(TAG, "receiver data transform json error: ${e.message}")
                    _pairState?.invoke(linkDeviceBean.identifier, LinkState.FAIL)
                }
            }
        }

        handler.postDelayed(timeoutRunnable, 20000)
        mxBleManager?.apply {
            connect(context.applicationContext, bluetoothDevice, 1, 200L) { state ->
                when (state) {
                    MXBleState.STATE_DISCONNECTED, MXBleState.STATE_FAILED -> {
                        handler.removeCallbacks(timeoutRunnable)
                        _pairState?.invoke(linkDeviceBean.identifier, LinkState.FAIL)
                    }
                    MXBleState.STATE_SUCCESS -> {
                        handler.removeCallbacks(timeoutRunnable)
                        _pairState?.invoke(linkDeviceBean.identifier, LinkState.SET_WIFI)
                        val wifiData =
                            "{\"type\":\"apinfo\",\"data\":{\"ssid\":${JSONObject.quote(ssid)},\"password\":${JSONObject.quote(password)}}}"
                        this@ATPair.sendData(wifiData.toByteArray())
                    }
                    else -> {}
                }
            }
        }
    }

    private fun sendData(rowData: ByteArray) {
        // Every packet spends one byte on a header, so a packet holds packetSize - 1 data bytes.
        // With packetSize 20, 19 bytes fit in one packet and 20 bytes are segmented. If there is
        // no manager, nothing is sent.
        var packetSize = mxBleManager?.maximumPacketSize ?: return
        if (rowData.size > packetSize - 1) {
            createSegmentedAppData(packetSize, rowData).forEach {
                mxBleManager?.sendData(it)
            }

        } else {
            mxBleManager?.sendData(createUnsegmentedAppData(rowData))
        }
    }

    private fun createUnsegmentedAppData(encryptedPDU: ByteArray): ByteArray {
        val appData = ByteBuffer.allocate(encryptedPDU.size + 1)
        // A header byte of 0 marks a message that fits in one packet.
        appData.put(0)
        appData.put(encryptedPDU, 0, encryptedPDU.size)
        return appData.array()
    }

    private fun createSegmentedAppData(mtu: Int, encryptedPDU: ByteArray): List<ByteArray> {
        val totalPDULength = encryptedPDU.size
        val dataSegmentLength = mtu - 1
        // calculate the PDU count
        val numberOfSegments = (totalPDULength + dataSegmentLength - 1) / dataSegmentLength
        val appDataList: MutableList<ByteArray> = ArrayList()
        var offset = 0
        for (i in 0 until numberOfSegments) {
            val startOffset = offset
            val appDataLength = min((totalPDULength - offset), dataSegmentLength)
            val appData = ByteBuffer.allocate(appDataLength + 1)
            val firstSegmentFlag: Byte = 1
            val continuingSegmentFlag: Byte = 16
            val lastSegmentFlag: Byte = 17
            // The header is 1 on the first segment, 17 on the last and 16 in between. sendData
            // only segments data longer than one packet, so there are always at least two segments
            // and the first and last never coincide.
            val header: Byte = when (i) {
                0 -> {
                    firstSegmentFlag
                }
                numberOfSegments - 1 -> {
                    lastSegmentFlag
                }
                else -> {
                    continuingSegmentFlag
                }
            }
            appData.put(header)
            appData.put(encryptedPDU, startOffset, appDataLength)
            offset += appDataLength
            appDataList.add(appData.array())
        }
        return appDataList
    }

    abstract fun initParams(): LinkATParams

    /**
     * After this, mxBleManager is null, so sendData returns early and startPair builds a new
     * manager.
     */
    final override fun stopPair() {
        mxBleManager?.closeGatt()
        mxBleManager = null
    }
}
