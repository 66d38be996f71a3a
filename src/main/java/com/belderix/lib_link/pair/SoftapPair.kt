/*
 * Runs a soft-AP pairing flow: a subclass supplies the device parameters through initParams, and
 * startPair sends the Wi-Fi SSID and password as a JSON POST. Progress and failures go to the
 * callback passed to startPair (START, SET_WIFI, FAIL), but success goes to iPairFun.pairCompleted
 * instead. The whole request runs on the caller's thread inside startPair. stopPair only raises a
 * flag that is read after the response is parsed, so it suppresses the outcome rather than
 * aborting the request.
 */
package com.belderix.lib_link.pair

import com.belderix.lib_link.bean.LinkSoftapParams
import com.belderix.lib_link.consts.LinkState
import com.belderix.lib_link.utils.LinkLogger
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

abstract class SoftapPair(private val iPairFun: IPairFun) : IPair {


    companion object {
        private const val TAG = "SoftapPair"
    }

    /**
     * Kept for postWifiInfo; it is set only after the SSID check passes.
     */
    private var _pairState: ((String, LinkState) -> Unit)? = null
    /**
     * Set by stopPair and cleared at each startPair.
     */
    private var handleStopPair: Boolean = false

    private lateinit var linkDeviceBean: LinkSoftapParams
    abstract fun initParams(): LinkSoftapParams

    final override fun startPair(linkState: (String, LinkState) -> Unit) {
        linkDeviceBean = initParams()
        val ssid = linkDeviceBean.wifiInfo.ssid
        // An empty SSID fails at once, before START is reported.
        if (ssid.isEmpty()) {
            LinkLogger.error(TAG, "wifi ssid is empty")
            linkState.invoke(linkDeviceBean.identifier, LinkState.FAIL)
            return
        }
        _pairState = linkState
        handleStopPair = false

        linkState.invoke(linkDeviceBean.identifier, LinkState.START)

        postWifiInfo(ssid, linkDeviceBean.wifiInfo.password)
    }

    private fun postWifiInfo(ssid: String, password: String) {
        val jsonInputString = JSONObject().put("SSID", ssid).put("PASSWORD", password).toString()
        _pairState?.invoke(linkDeviceBean.identifier, LinkState.SET_WIFI)
        try {
            val url = URL("http://example.com/api")
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.setRequestProperty("Content-Type", "application/json")
            conn.setRequestProperty("Accept", "application/json")
            conn.doOutput = true
            val os: OutputStream = conn.outputStream
            val osw = OutputStreamWriter(os)
            osw.write(jsonInputString)
            osw.flush()
            val responseCode = conn.responseCode
            LinkLogger.debug(TAG, "Response Code: $responseCode")
            val reader = BufferedReader(InputStreamReader(conn.inputStream))
            val response = StringBuilder()
            while (true) {
                val line: String = reader.readLine() ?: break
                response.append(line)
            }
            reader.close()
            LinkLogger.debug(TAG, "Response: $response")
            conn.disconnect()
            val jo = JSONObject(response.toString())
            // Read only after the response is fully read and parsed, so a stop skips both the
            // success and failure reports. A body that is not a JSON object throws before this
            // point and reports FAIL.
            if (this.handleStopPair) {
                LinkLogger.debug(TAG, "Canceled pairing")
                return
            } else if (jo.has("code")) {
                // Only code 0 counts as success: {"code":0} completes, while {"code":1} or a body
                // without code reports FAIL.
                if (jo.getInt("code") == 0) {
                    iPairFun.pairCompleted(mapOf("linkType" to TAG, "identifier" to linkDeviceBean.identifier))
                } else {
                    _pairState?.invoke(linkDeviceBean.identifier, LinkState.FAIL)
                    }
            } else {
                _pairState?.invoke(linkDeviceBean.identifier, LinkState.FAIL)

            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Falls back to a fixed text when the exception carries no message.
            val error = e.localizedMessage ?: e.message ?: "postWifiInfo error"
            LinkLogger.error(TAG, error)
            // 通过回调上报失败
            _pairState?.invoke(linkDeviceBean.identifier, LinkState.FAIL)
        }
    }

    override fun stopPair() {
        this.handleStopPair = true
    }

}
