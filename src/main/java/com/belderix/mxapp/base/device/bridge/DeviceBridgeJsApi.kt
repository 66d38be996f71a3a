/*
 * Connects a web page to one device, given by iotId and uuid, through JavaScript-callable methods
 * that read and write thing-model properties, send raw mesh messages and push device updates back
 * to the page. Each call takes the local mesh route when isFromNetwork is absent or false, the
 * mesh is connected, uuid is non-empty and the device is not shared, and the cloud route
 * otherwise; sendMeshMessage and actionLinkage apply their own variants of this choice. Pushes
 * reach the page only through the handler that registThing stores, as setProgressData frames
 * tagged with a "type" of status, property, hex or event. setProperties stamps handlerTime. While
 * messageControl is 1, mesh pushes within 3 s of that stamp and cloud pushes within 10 s are
 * parked in delayMessageQueue. A once-per-second timer started by registThing flushes them.
 * Replies go back as JSON, with failures shaped as { code, msg }.
 */
package com.belderix.mxapp.base.device.bridge

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface

import com.belderix.bta.lib.rhythe.RhythmByAudioRecord
import com.belderix.lib.api.device.api.DeviceRepository
import com.belderix.lib_http.response.NetState
import com.belderix.lib_log.MXLog
import com.belderix.lib_mesh_rule.utils.MeshTranscodeUtil
import com.belderix.lib_utils.ByteUtil
import com.belderix.mxapp.base.mesh.CallbackMsg
import com.belderix.mxapp.base.mesh.MapCallback
import com.belderix.mxapp.base.mesh.MeshAttrUtil
import com.belderix.mxapp.base.mesh.MeshSDKManage
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil

import java.util.Date
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import no.nordicsemi.android.mesh.utils.MeshParserUtils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import qk.sdk.mesh.meshsdk.MeshHelper

import wendu.lib_dsbridge.CompletionHandler

/**
 * 自定义js接口对象
 */
class DeviceBridgeJsApi(
    private val iotId: String,
    private var uuid: String? = null,
    private val isShareDevice: Boolean,
    private var remoteStatus: Int,
    private var localStatus: Int,
    context: Activity,
) : RhythmBridgeJsApi(context) {

    companion object {
        private const val TAG = "DeviceBridgeJsApi"
    }

    /**
     * Created by the first registThing call and cancelled in onDestroy; while it is null, no flush
     * timer has been started.
     */
    private var timerTask: TimerTask? = null
    /**
     * Stored by registThing; every push goes through it, and updateDeviceStatus and
     * updateMeshProperties do nothing while it is null.
     */
    private var subscribeHandler: CompletionHandler<Any>? = null
    /**
     * Used for the cloud property read and the cloud property write of the data form.
     */
    private val apiRepository: DeviceRepository by lazy { DeviceRepository() }

    /**
     * Caches the last LightMode and HSVColor values seen in mesh property reads; in this file it
     * is written and never read.
     */
    private val mCurrentState = mutableMapOf<String, Any>()

    /**
     * 1 推送去抖，其它值直接推送
     */
    private var messageControl = 1
    /**
     * Wall-clock milliseconds of the last setProperties call. It starts at 0, so no push is
     * debounced until the first write. For example, after a write at t, a mesh push at t+1200 is
     * queued, and the timer releases it on the first tick where now - t >= 3000.
     */
    private var handlerTime = 0L
    /**
     * Set from registThing's "hex" flag. It switches pushes and mesh replies from parsed property
     * objects to raw hex strings.
     */
    private var isHexTextMsg = false

    //防抖队列
    private val delayMessageQueue = mutableMapOf<String, JSONObject>()

    /**
     * Stops the flush task, drops the subscription handler so later status and mesh pushes are
     * skipped, and releases the rhythm audio recorder.
     */
    fun onDestroy() {
        MXLog.i(TAG, "onDestroy()")
        timerTask?.cancel()
        subscribeHandler = null
        RhythmByAudioRecord.release()
    }

    @JavascriptInterface
    fun getStatus(msg: Any?, handler: CompletionHandler<JSONObject>) {
        val data = JSONObject().apply {
            put("remoteStatus", remoteStatus)
            put("localStatus", localStatus)
            // Combined status is the bitwise OR of both sides, so with remoteStatus 0 and
            // localStatus 1 it reports 1.
            put("status", localStatus or remoteStatus)
        }
        MXLog.d(TAG, "complete: $data")
        handler.complete(data)
    }

    /**
     * 订阅设备推送：属性、状态、事件
     *
     * @param msg { messageControl, hex }
     * @param handler 通过 setProgressData 推送
     *
     */
    @JavascriptInterface
    fun registThing(msg: Any, handler: CompletionHandler<Any>?) {
        // The message must be JSON text; a parse failure throws out of this method before anything
        // is stored.
        val msgStr = msg.toString()
        MXLog.d(TAG, "registThing: $msgStr")
        val json = JSONObject(msgStr)
        // Keys that are absent leave the previous settings in place, so a later call can change
        // the handler without resetting messageControl or the hex mode.
        if (!json.isNull("messageControl"))
            messageControl = json.getInt("messageControl")
        if (!json.isNull("hex"))
            isHexTextMsg = json.getBoolean("hex")

        // Replaces any earlier handler. Because the timer is created once, repeat calls only
        // update the handler and settings.
        subscribeHandler = handler
        //启动防抖
        if (timerTask == null) {
            // Each tick checks both queues against the same handlerTime and sends at most the
            // latest parked message per key, since a newer push overwrites the map entry.
            timerTask = object : TimerTask(){
                override fun run() {
                    val timeNow = System.currentTimeMillis()
                    //协议报文3s 去抖
                    if (timeNow - handlerTime >= 3000) {
                        val baseJson = delayMessageQueue["mesh"]
                        if (baseJson != null) {
                            MXLog.d(TAG, "delay setProgressData: $baseJson")
                            subscribeHandler!!.setProgressData(baseJson)
                            delayMessageQueue.remove("mesh")
                        }
                    }
                    //云侧报文10s 去抖
                    if (timeNow - handlerTime >= 10000) {
                        val baseJson = delayMessageQueue["remote"]
                        if (baseJson != null) {
                            MXLog.d(TAG, "delay setProgressData: $baseJson")
                            subscribeHandler!!.setProgressData(baseJson)
                            delayMessageQueue.remove("remote")
                        }
                    }

                }
            }
            // The first run is immediate, at Date(), and the period is 1000 ms, so a parked
            // message waits at most about one second past its window.
            Timer().schedule(timerTask, Date(), 1000)
        }
    }

    /**
     * 将16进制的属性，转换成标准物模型 JSON属性结构对象
     * @param handler complete： JSONObject
     */
    @JavascriptInterface
    fun hexToProperties(msg: Any, handler: CompletionHandler<Any>?) {
        // Decodes the hex into an attribute-type map, then maps it to property JSON using the
        // app's attribute config; a missing "hex" or a null config yields an empty object.
        val msgObject = JSONObject(msg.toString())
        if (msgObject.has("hex")) {
            val hex = msgObject.getString("hex")
            val dtMap = MeshAttrUtil.parseData(ByteUtil.hexStringToBytes(hex))
            val encoded = AppConfigManager.attrConfig?.let {
                val attrObject = JSONObject(it)
                MeshTranscodeUtil.attrTypeToProperties(attrObject, dtMap)
            }
            handler?.complete(encoded ?: JSONObject())
        } else {
            MXLog.e(TAG, "hexToProperties() hex is null")
            handler?.complete(JSONObject())
        }
    }

    /**
     * 获取物模型属性全量
     * @param msg { hex, isFromNetwork }
     * @param handler complete： JSONObject
     */
    @JavascriptInterface
    fun getPropertiesFull(msg: Any, handler: CompletionHandler<Any>?) {
        MXLog.d(TAG, "getPropertiesFull: $msg")
        val msgObject = JSONObject(msg.toString())
        //是否本地获取
        val isLocal = if (msgObject.has("isFromNetwork")) !msgObject.getBoolean("isFromNetwork") else true
        // All four conditions must hold for mesh. A shared device or an empty uuid goes to the
        // cloud even when the page asks for local.
        if (isLocal && MeshHelper.isConnected() && !uuid.isNullOrEmpty() && !isShareDevice) {
            getMeshProperties(msg, handler)
        } else
            getRemoteProperties(handler)
    }

    /**
     * 获取云侧属性
     */
    private fun getRemoteProperties(handler: CompletionHandler<Any>?) {
        MXLog.d(TAG, "getRemoteProperties")
        // The handler is completed from the IO coroutine, not from the calling thread.
        CoroutineScope(Dispatchers.IO).launch {
            val params = mapOf("iotid" to iotId)
            val response = apiRepository.getAllProperties(params)
            if (NetState.SUCCESS == response.state) {
                val dataStr = response.data?.toString()
                MXLog.d(TAG, "complete: $dataStr")
                // A successful response with null or empty data completes with {} instead of
                // failing to parse.
                val jsonData = if (dataStr.isNullOrEmpty()) JSONObject() else JSONObject(dataStr)
                handler?.complete(jsonData)
            } else {
                val json = JSONObject().apply {
                    // On failure the page receives the network state's code and message instead of
                    // properties.
                    put("code", response.state.code)
                    put("msg", response.state.message.toString())
                }
                MXLog.d(TAG, "complete: $json")
                handler?.complete(json)
            }
        }
    }

    /**
     * 设置物模型属性
     * @param msg { data, isFromNetwork }
     * @param handler complete： { code, msg }（如果是本地mesh方式指令，则返回设备的回执 { success: true }）
     */
    @JavascriptInterface
    fun setProperties(msg: Any, handler: CompletionHandler<Any>?) {
        MXLog.d(TAG, "setProperties device: $msg")
        val msgObject = JSONObject(msg.toString())
        // Stamped before routing, for both routes and whatever the outcome, so any write attempt
        // opens the 3 s mesh and 10 s cloud debounce windows for later pushes.
        handlerTime = System.currentTimeMillis()
        //是否本地发送
        val isLocal = if (msgObject.has("isFromNetwork")) !msgObject.getBoolean("isFromNetwork") else true
        if (isLocal && MeshHelper.isConnected() && !uuid.isNullOrEmpty() && !isShareDevice) {
            setMeshProperties(msgObject, handler)
        } else {
            setRemoteProperties(msgObject, handler)
        }
    }

    //设置属性预处理H5灯效
    @JavascriptInterface
    fun setPropertiesPre(msg: Any, handler: CompletionHandler<Any>?) {
        // Reads data.LightScene.Enable and passes it to start on the inherited uuid(...) helper,
        // but only on the local route. This method never completes the handler, and a missing key
        // raises a JSONException that is caught and printed.
        MXLog.d(TAG, "setPropertiesPre: $msg")
        try {
            val msgObject = JSONObject(msg.toString())
            // getJSONObject throws when "data" is missing, so the let block below does not see
            // null.
            val data = msgObject.getJSONObject("data")

            data?.let {
                //判断是否本地在线
                val isLocal =
                    if (msgObject.has("isFromNetwork")) !msgObject.getBoolean("isFromNetwork") else true

                if (isLocal && MeshHelper.isConnected() && !uuid.isNullOrEmpty() && !isShareDevice) {
                    val enable = data.getJSONObject("LightScene").getInt("Enable")
                    uuid(uuid!!).start(enable)
                } else {
                    MXLog.w(TAG, "暂不支持或设备本地离线")
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * 产品联动控制
     * @param msg { data, isFromNetwork }
     */
    @JavascriptInterface
    fun actionLinkage(msg: Any?, handler: CompletionHandler<Any>?) {
        if (msg != null) {
            val msgObject = JSONObject(msg.toString())
            // Here a missing isFromNetwork means local, the same default as elsewhere but read as
            // the opposite flag.
            val isFromRemote = if (msgObject.has("isFromNetwork")) msgObject.getBoolean("isFromNetwork") else false
            var opCode: String? = null
            var specKey = -1
            try {
                val data = msgObject.getJSONObject("data")
                opCode = data.getString("opCode")
                specKey = data.getInt("specKey")

            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // -1 is the sentinel left when data, opCode or specKey failed to parse. The method
            // returns without completing the handler, as every later exit here does.
            if (specKey == -1) {
                Log.e(TAG,"specKey 为空")
                return
            }
            if (TextUtils.isEmpty(opCode)) {
                Log.e(TAG,"attrType 为空")
                return
            }
            if (uuid == null) return
            val node = MeshHelper.getNode(uuid!!)
            if (node != null) {
                // The node's unicast address is formatted as four uppercase hex digits; for
                // example, 18 becomes "0012".
                val srcAddress = String.format("%04X", node.unicastAddress)
                val reversSrc = MeshSDKManage.stringReversedToLittleEndian(srcAddress)
                val reverseOpCode = MeshSDKManage.stringReversedToLittleEndian(opCode!!)
                // The payload is "1000", then the converted source address, then the converted
                // opCode, then "0", then specKey in decimal. specKey 3 appends "03" and specKey 12
                // appends "012".
                val sendMsg = "1000" + reversSrc + reverseOpCode + "0" + specKey
                // uuid is non-null here, so forward mode comes from isFromNetwork being true or
                // uuid being empty.
                val isForwardMode = isFromRemote || uuid.isNullOrEmpty()

                // Sent to group address 53251 with the default repeat. The arguments the callback
                // receives are posted through sendCloudMeshMessage on an IO coroutine.
                MeshSDKManage.senDeviceGroupMsg(53251, sendMsg, isForwardMode = isForwardMode) { args ->
                    CoroutineScope(Dispatchers.IO).launch {
                        deviceRepository.sendCloudMeshMessage(args)
                    }
                }
            }
        }
    }

    /**
     * 发送Mesh指令
     * @param msg { msgBody, opCode, groupAddress, repeatNum, isFromNetwork, dstUUID, timeout }
     * @param handler complete：{ success: true }
     */
    @JavascriptInterface
    fun sendMeshMessage(msg: Any?, handler: CompletionHandler<Any>?) {
        MXLog.d(TAG, "sendMeshMessage: $msg")
        // A null message or a missing msgBody returns without completing the handler.
        if (msg == null) return
        val msgObject = JSONObject(msg.toString())
        if (!msgObject.has("msgBody")) return

        val hex = msgObject.getString("msgBody")
        // opCode is a hex string and defaults to "12" when absent.
        val opCode = if (msgObject.has("opCode")) msgObject.getString("opCode") else "12"
        //判断是发送组播还是缩播
        if (msgObject.has("groupAddress")) {
            val groupAddress = msgObject.getString("groupAddress")
            val repeat = if (msgObject.has("repeatNum")) msgObject.getInt("repeatNum") else 2
            val isFromRemote = if (msgObject.has("isFromNetwork")) msgObject.getBoolean("isFromNetwork") else false
            // groupAddress is parsed as hex, for example "C001" becomes 49153. repeatNum defaults
            // to 2, and isFromNetwork defaults to false and is passed as the forward flag.
            MeshSDKManage.senDeviceGroupMsg(groupAddress.toInt(16), hex, repeat, isFromRemote, opCode) { args ->
                CoroutineScope(Dispatchers.IO).launch {
                    deviceRepository.sendCloudMeshMessage(args)
                }
            }
            // Success is reported as soon as the group send is issued, without waiting for any
            // device reply.
            setPropertiesSuccess(handler)
        } else { //说明是发单灯
            // Falls back to this bridge's own uuid when no dstUUID is supplied.
            val dstUUID = if (msgObject.has("dstUUID")) msgObject.getString("dstUUID") else uuid
            //是否本地发送
            val isLocal = if (msgObject.has("isFromNetwork")) !msgObject.getBoolean("isFromNetwork") else true
            //本地Mesh在线直接发送
            if (isLocal && MeshHelper.isConnected()) {
                // A positive timeout turns on the timed wait and passes the value; 0 or an absent
                // timeout disables it.
                val timeout = if (msgObject.has("timeout")) msgObject.getLong("timeout") else 0L
                MeshSDKManage.setMsg(opCode, dstUUID!!, hex, object : MapCallback() {
                    override fun onResult(resultMap: Map<String, Any>) {
                        setPropertiesSuccess(handler, resultMap)
                    }

                    override fun onError(callbackMsg: CallbackMsg) {
                        super.onError(callbackMsg)
                        resultFailed(handler, callbackMsg.code, callbackMsg.msg)
                    }
                }, timeout > 0L, false, timeout)
            } else { //云侧转发
                // On the cloud route the handler is never completed, and if the node is unknown
                // nothing is sent.
                val node = MeshHelper.getNode(dstUUID!!)
                if (node != null) {
                    val srcAddress = node.unicastAddress
                    // The vendor opcode is built from the hex opCode and 2338 by
                    // MeshParserUtils.createVendorOpCode and hex-encoded for the cloud payload.
                    val realOpcode = ByteUtil.bytesToHexString(MeshParserUtils.createVendorOpCode(opCode.toInt(16), 2338))
                    MeshSDKManage.parseDataToCloud(realOpcode, srcAddress, hex, 1) { args ->
                        CoroutineScope(Dispatchers.IO).launch {
                            deviceRepository.sendCloudMeshMessage(args)
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新设备在离线状态
     * @param remoteOnline 云侧在离线状态
     * @param localOnline  是否本地蓝牙在线
     */
    fun updateDeviceStatus(remoteOnline: Int? = null, localOnline: Int? = null) {
        // Status fields change only while a handler is registered. A null argument keeps the
        // stored value, so updateDeviceStatus(remoteOnline = 1) with localStatus 0 pushes value 1.
        MXLog.d(TAG, "updateDeviceStatus")
        if (subscribeHandler != null) {
            val resultMap = JSONObject()
            remoteOnline?.let {
                this@DeviceBridgeJsApi.remoteStatus = it
            }
            localOnline?.let {
                this@DeviceBridgeJsApi.localStatus = it
            }
            resultMap.put("type", "status")
            resultMap.put("data", JSONObject().apply {
                put("remoteStatus", this@DeviceBridgeJsApi.remoteStatus)
                put("localStatus", this@DeviceBridgeJsApi.localStatus)
                put("value", localStatus or remoteStatus)
            })
            MXLog.d(TAG, "setProgressData: $resultMap")
            subscribeHandler!!.setProgressData(resultMap)
        }
    }

    /**
     * 更新Mesh属性（由mesh网络推送）
     */
    fun updateMeshProperties(dtMap: Map<String, Any>) {
        // In hex mode the raw bytes are sent as a hex string, or "" when there is no data. In
        // property mode the bytes are decoded through the attribute config into property JSON, or
        // {} when the config is null.
        MXLog.d(TAG, "updateMeshProperties")
        if (subscribeHandler != null) {
            val resultMap = JSONObject()

            if (isHexTextMsg) {
                resultMap.put("type", "hex")
                if (dtMap.containsKey("data")) {
                    resultMap.put("data", ByteUtil.bytesToHexString(dtMap["data"] as ByteArray))
                } else {
                    resultMap.put("data", "")
                }
            } else {
                resultMap.put("type", "property")
                val msgMap = MeshAttrUtil.parseData(dtMap["data"] as ByteArray)
                val data = AppConfigManager.attrConfig?.let {
                    val attrObject = JSONObject(it)
                    MeshTranscodeUtil.attrTypeToProperties(attrObject, msgMap)
                }
                resultMap.put("data", data ?: JSONObject())
            }

            // With messageControl 1, a push within 3 s of the last write goes to the "mesh" slot
            // for the timer to flush; any other messageControl value pushes at once.
            if (messageControl == 1) {
                val timeNow = System.currentTimeMillis()
                //协议报文3s 去抖
                if (timeNow - handlerTime >= 3000) {
                    MXLog.d(TAG, "setProgressData: $resultMap")
                    subscribeHandler!!.setProgressData(resultMap)
                } else {
                    //去抖等待队列
                    MXLog.d(TAG, "push to delay queue->$resultMap")
                    delayMessageQueue["mesh"] = resultMap
                }
            } else {
                MXLog.d(TAG, "setProgressData: $resultMap")
                subscribeHandler!!.setProgressData(resultMap)
            }
        }
    }

    /**
     * 更新云侧Remote属性（由Remote推送）
     */
    fun updateRemoteProperties(itemJson: JSONObject) {
        // Unlike the mesh update, the frame is built even with no handler, and the safe call makes
        // the push a no-op in that case; the debounce window here is 10 s.
        MXLog.d(TAG, "updateRemoteProperties")
        val resultMap = JSONObject()
        resultMap.put("type", "property")
        resultMap.put("data", itemJson)

        if (messageControl == 1) {
            val timeNow = System.currentTimeMillis()
            //云侧报文10s 去抖
            if (timeNow - handlerTime >= 10000) {
                Log.d(TAG, "setProgressData: $resultMap")
                subscribeHandler?.setProgressData(resultMap)
            } else {
                //去抖等待队列
                MXLog.d(TAG, "push to delay queue->$resultMap")
                delayMessageQueue["remote"] = resultMap
            }
        } else {
            MXLog.d(TAG, "setProgressData: $resultMap")
            subscribeHandler?.setProgressData(resultMap)
        }
    }

    /**
     * mesh读属性
     * @param msg { hex, data }
     * @param handler complete： JSONObject 属性
     */
    private fun getMeshProperties(msg: Any, handler: CompletionHandler<Any>?) {
        // Two request forms are handled. Without "hex", the request is built from property
        // identifiers. With "hex", that string is sent as is. Both wait up to 5000 ms for the
        // device reply.
        val msgStr = msg.toString()
        val msgObject = JSONObject(msgStr)
        if (msgObject.isNull("hex")) {
            var hexParam = ""
            // Without "data" or an attribute config, hexParam stays empty and the read is sent
            // with an empty parameter.
            if (msgObject.has("data")) {
                val attrConfigJson = AppConfigManager.attrConfig
                if (!attrConfigJson.isNullOrEmpty()) {
                    val attTypeList = mutableListOf<String>()
                    val properties = msgObject.get("data")
                    // "data" may be an array of identifiers or a single identifier; other types
                    // add nothing, and identifiers with no attribute type in the config are
                    // skipped.
                    if (properties is JSONArray) {
                        val pList = properties as JSONArray
                        for (i in 0 until pList.length()) {
                            val identifier = pList.getString(i)
                            val attrType =
                                MeshTranscodeUtil.getAttrTypeByIdentifier(JSONObject(attrConfigJson), identifier)
                            attrType?.let {
                                attTypeList.add(it)
                            }
                        }
                    } else if (properties is String) {
                        val identifier = properties as String
                        val attrType =
                            MeshTranscodeUtil.getAttrTypeByIdentifier(JSONObject(attrConfigJson), identifier)
                        attrType?.let {
                            attTypeList.add(it)
                        }
                    }

                    // Each attribute type is converted by stringReversedToLittleEndian and the
                    // results are concatenated in request order.
                    val sb = StringBuilder()
                    attTypeList.forEach {
                        val reverseNo = MeshSDKManage.stringReversedToLittleEndian(it)
                        sb.append(reverseNo)
                    }
                    hexParam = sb.toString()
                }
            }
            Log.e("dev", "send paramHex:${hexParam}")
            MeshSDKManage.getMsg(uuid!!, hexParam, object : MapCallback() {
                override fun onResult(resultMap: Map<String, Any>) {
                    val hexString = ByteUtil.bytesToHexString(resultMap["data"] as ByteArray)
                    Log.e("dev", "~~~~~result data hexString1 : $hexString")
                    val msgMap = MeshAttrUtil.parseData(resultMap["data"] as ByteArray)
                    // A null attribute config at reply time leaves the handler uncompleted.
                    AppConfigManager.attrConfig?.let {
                        val attrObject = JSONObject(it)
                        val encoded = MeshTranscodeUtil.attrTypeToProperties(attrObject, msgMap)

                        // LightMode and HSVColor values are cached in mCurrentState whenever the
                        // reply contains them.
                        if (encoded.has("LightMode")) {
                            val lightMode = encoded.getJSONObject("LightMode").getInt("value")
                            mCurrentState["LightMode"] = lightMode
                        }
                        if (encoded.has("HSVColor")) {
                            mCurrentState["HSVColor"] = encoded.getJSONObject("HSVColor").get("value")
                        }

                        MXLog.d(TAG, "complete=>$encoded")
                        handler?.complete(encoded)
                    }
                }

                override fun onError(callbackMsg: CallbackMsg) {
                    super.onError(callbackMsg)
                    resultFailed(handler, callbackMsg.code, callbackMsg.msg)
                }
            }, true, true, 5000L)
        } else {
            val hex = msgObject.getString("hex")
            Log.e("dev", "~~~~~send hex:$hex")
            MeshSDKManage.getMsg(uuid!!, hex, object : MapCallback() {
                override fun onResult(resultMap: Map<String, Any>) {
                    // A reply without a "data" entry completes nothing.
                    if (resultMap.containsKey("data")) {
                        val hexString = ByteUtil.bytesToHexString(resultMap["data"] as ByteArray)
                        Log.e("dev", "~~~~~result data hexString : $hexString")

                        // In hex mode the page receives the reply's hex string directly; otherwise
                        // it receives decoded property JSON.
                        if (isHexTextMsg) {
                            handler?.complete(hexString)
                        } else {
                            val msgMap = MeshAttrUtil.parseData(resultMap["data"] as ByteArray)
                            AppConfigManager.attrConfig?.let {
                                val attrObject = JSONObject(it)
                                val encoded = MeshTranscodeUtil.attrTypeToProperties(attrObject, msgMap)

                                if (encoded.has("LightMode")) {
                                    val lightMode = encoded.getJSONObject("LightMode").getInt("value")
                                    mCurrentState["LightMode"] = lightMode
                                }
                                if (encoded.has("HSVColor")) {
                                    mCurrentState["HSVColor"] = encoded.getJSONObject("HSVColor").get("value")
                                }

                                MXLog.d(TAG, "complete=>$encoded")
                                handler?.complete(encoded)
                            }
                        }
                    }
                }

                override fun onError(callbackMsg: CallbackMsg) {
                    super.onError(callbackMsg)
                    resultFailed(handler, callbackMsg.code, callbackMsg.msg)
                }
            }, true, true, 5000L)
        }
    }

    /**
     * 成功回执响应
     */
    private fun setPropertiesSuccess(handler: CompletionHandler<Any>?, dtMap: Map<String, Any>? = null) {
        // Every success reply has code 0 and success true. Only when a device reply map is given
        // are "type" and "data" added, in the same hex or property form as pushes.
        val resultMap = JSONObject()
        resultMap.put("code", 0)
        resultMap.put("success", true)
        dtMap?.let {
            if (isHexTextMsg) {
                resultMap.put("type", "hex")
                if (dtMap.containsKey("data")) {
                    resultMap.put("data", ByteUtil.bytesToHexString(dtMap["data"] as ByteArray))
                } else {
                    resultMap.put("data", "")
                }

            } else {
                resultMap.put("type", "property")
                val msgMap = MeshAttrUtil.parseData(dtMap["data"] as ByteArray)
                val data = AppConfigManager.attrConfig?.let {
                    val attrObject = JSONObject(it)
                    MeshTranscodeUtil.attrTypeToProperties(attrObject, msgMap)
                }
                val dataObject = JSONObject()
                data?.let {
                    val iter = data.keys()
                    while (iter.hasNext()) {
                        val key = iter.next()
                        // Flattens each property to its value. For example,
                        // {"X":{"value":1}} becomes {"X":1}.
                        dataObject.put(key, data.getJSONObject(key).get("value"))
                    }
                }
                // For example, decoded {"Power":{"value":1},"Bright":{"value":50}} is sent as
                // {"Power":1,"Bright":50}.
                resultMap.put("data", dataObject)
            }
        }
        // With no handler the reply is built but not delivered.
        handler?.let {
            MXLog.d(TAG, "complete: $resultMap")
            it.complete(resultMap)
        }
    }

    /**
     * 失败回执响应
     */
    private fun resultFailed(handler: CompletionHandler<Any>?, code: Int, msg: String?) {
        // Common failure reply. It carries the mesh callback's code and msg, and a null msg is
        // stored as given.
        val jsonObj = JSONObject().apply {
            put("code", code)
            put("msg", msg)
        }
        MXLog.d(TAG, "complete: $jsonObj")
        handler?.complete(jsonObj)
    }

    /**
     * "hex" takes priority over "data". Data properties are converted to attribute types with
     * values through the config and combined into one hex parameter.
     */
    private fun setMeshProperties(msgObject: JSONObject, handler: CompletionHandler<Any>?) {
        var hexParam: String? = null
        if (msgObject.has("hex")) {
            hexParam = msgObject.getString("hex")
        } else if (msgObject.has("data")) {
            val attrConfig = AppConfigManager.attrConfig
            if (attrConfig.isNullOrEmpty()) {
                MXLog.w(TAG, "attrConfigJson is empty")
            } else {
                val attrObject = JSONObject(attrConfig)
                val originalMap = HashMap<String, Any>()
                val jsonData = msgObject.getJSONObject("data")
                JsonUtil.parseJsonObjectToMap(jsonData, originalMap)

                val subGroup = MeshTranscodeUtil.propertiesToAttrType(attrObject, originalMap)
                // When no property maps to an attribute type, hexParam stays null. The same
                // happens with an empty config. In both cases nothing is sent and the handler is
                // not completed.
                hexParam = if (subGroup.isEmpty()) null else MeshSDKManage.combineAttTypeAndAttValue(subGroup)
            }
        }
        MXLog.w(TAG, "setMeshProperties hexParam : $hexParam")
        hexParam?.let {
            // messageType "unack" sends without waiting for a receipt and never completes the
            // handler; any other value waits for the device reply and reports success or failure.
            if ("unack" == msgObject.optString("messageType"))
                MeshSDKManage.setUnAckMsg(uuid!!, it)
            else
                MeshSDKManage.setMsg(uuid!!, it, object : MapCallback() {
                    override fun onResult(resultMap: Map<String, Any>) {
                        setPropertiesSuccess(handler, resultMap)
                    }

                    override fun onError(callbackMsg: CallbackMsg) {
                        super.onError(callbackMsg)
                        resultFailed(handler, callbackMsg.code, callbackMsg.msg)
                    }
                })
        }
    }

    /**
     * 云侧设置属性
     */
    private fun setRemoteProperties(msgObject: JSONObject, handler: CompletionHandler<Any>?) {
        // Two forms are handled. A "hex" body is wrapped as a mesh message for the cloud to
        // forward to this device's node. A "data" body goes to the property-setting API. Success
        // is reported only on NetState.SUCCESS, and failures leave the handler uncompleted.
        Log.e("dev", "send from remote~")
        if (msgObject.has("hex")) {
            val node = MeshHelper.getNode(uuid!!)
            node?.run {
                val dstAddress = node.unicastAddress

                val hex = msgObject.getString("hex")
                // Vendor opcode "12" is used for unack messages and "11" otherwise, both encoded
                // with 2338 as in sendMeshMessage.
                val opCode = if ("unack" == msgObject.optString("messageType")) "12" else "11"
                val realOpcode = ByteUtil.bytesToHexString(MeshParserUtils.createVendorOpCode(opCode.toInt(16), 2338))
                MeshSDKManage.parseDataToCloud(realOpcode, dstAddress, hex, 1) { args ->
                    CoroutineScope(Dispatchers.IO).launch {
                        val response = deviceRepository.sendCloudMeshMessage(args)
                        if (NetState.SUCCESS == response.state) {
                            setPropertiesSuccess(handler)
                        }
                    }
                }
            }
        } else if (msgObject.has("data")) {
            val originalMap = HashMap<String, Any>()
            val jsonData = msgObject.getJSONObject("data")
            JsonUtil.parseJsonObjectToMap(jsonData, originalMap)

            CoroutineScope(Dispatchers.IO).launch {
                // The flattened data map is sent as "items" alongside this device's iotid.
                val params = mapOf("iotid" to iotId, "items" to originalMap)
                val response = apiRepository.setProperties(params)
                if (NetState.SUCCESS == response.state) {
                    setPropertiesSuccess(handler)
                }
            }
        }
    }

    /**
     * 更新设备告警属性
     * @param data  { iotId, type }
     */
    fun setDeviceWarnInfo(data: String) {
        // Forwards the whole alarm JSON as an event push, and only when its iotId matches this
        // bridge's device; without an iotId, nothing is pushed.
        val jsonObject = JSONObject(data)
        if (jsonObject.has("iotId")) {
            val targetIotId = jsonObject.getString("iotId")
            MXLog.i(TAG, "setDeviceInfo--> data: $data,  this.iotId: $iotId")
            if (targetIotId == iotId) {
                val resultMap = JSONObject()
                resultMap.put("type", "event")
                resultMap.put("data", jsonObject)
                subscribeHandler?.setProgressData(resultMap)
            }
        }
    }

}
