/*
 * Backs the pairing screens by calling the cloud through AppPairRepository and DeviceRepository
 * and by sending mesh messages to the device being paired. Network calls each start a new IO
 * coroutine and report through callbacks on that background thread, so callers that touch UI must
 * switch threads themselves. A normal bind goes: bind request, pair-success message, record in
 * PairDataCenter, firmware version upload, then optional preset-group writing. A replacement first
 * fetches the old device's rules, then binds and uploads the version. Identifier-to-product-key
 * pairs noted during pairing live only in an in-memory map on this instance.
 */
package com.belderix.mxapp.page.pair.viewmodel

import com.belderix.lib.api.device.api.DeviceRepository
import com.belderix.lib.api.pair.api.AppPairRepository
import com.belderix.lib.api.pair.bean.BindDeviceResponse
import com.belderix.lib.api.pair.bean.PairSuccessDevice
import com.belderix.lib_http.response.NetState
import com.belderix.lib_link.utils.LinkByteUtil
import com.belderix.lib_mesh_rule.rule.WritePresetGroup
import com.belderix.lib_utils.ByteUtil
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.bean.DeviceRuleBean
import com.belderix.mxapp.base.consts.HomeDataRefresh
import com.belderix.mxapp.base.mesh.CallbackMsg
import com.belderix.mxapp.base.mesh.MapCallback
import com.belderix.mxapp.base.mesh.MeshCommand
import com.belderix.mxapp.base.mesh.MeshSDKManage
import com.belderix.mxapp.base.pair.utils.PairManager
import com.belderix.mxapp.base.pair.viewmodel.IPairBusiness
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.ProductInfoManager
import com.belderix.mxapp.page.pair.utils.PairDataCenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONObject
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.bean.MeshState

open class AppPairBusiness : IPairBusiness {
    private val apiRepository by lazy { AppPairRepository() }

    private val deviceRepository by lazy { DeviceRepository() }

    private val meshCommand by lazy { MeshCommand() }

    /**
     * Maps a device identifier to its product key for the current pairing session. It is a
     * LinkedHashMap, so entries keep insertion order, and setting an identifier again overwrites
     * its earlier product key.
     */
    private val pairingIdentifierMap by lazy { linkedMapOf<String, String>() }

    /**
     * Passes the response's data string straight through, so a null from the server reaches the
     * caller as null.
     */
    override fun getFogRandom(paramMap: Map<String, Any>, result: (String?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val fogRandomBean = apiRepository.getFogRandom(paramMap)
            result.invoke(fogRandomBean.data)
        }
    }

    override fun getFogBleKey(paramMap: Map<String, Any>, result: (String?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val getFogBleKeyBean = apiRepository.getFogBleKey(paramMap)
            result.invoke(getFogBleKeyBean.data)
        }
    }

    /**
     * An empty or missing body counts as not connected. Otherwise the body is read as JSON, and
     * optBoolean yields false when "connected" is absent, so {"connected":true} gives true and {}
     * gives false.
     */
    override fun getFogConnectState(
        paramMap: Map<String, Any>,
        result: (Boolean) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val data = apiRepository.getFogConnectState(paramMap).data
            if (data.isNullOrEmpty()) {
                result.invoke(false)
            } else {
                val connect = JSONObject(data).optBoolean("connected")
                result.invoke(connect)
            }
        }
    }

    override fun getAliCipher(paramMap: Map<String, Any>, result: (String?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val getAliCipherBean = apiRepository.getAliCipher(paramMap)
            result.invoke(getAliCipherBean.data)
        }
    }

    override fun getPairGuideInfo(productKey: String, result: (String?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val getPairGuideInfoBean = apiRepository.getPairGuideInfo(productKey)
            result.invoke(getPairGuideInfoBean.data)
        }
    }

    override fun setDeviceIdentifier(identifier: String, pk: String) {
        pairingIdentifierMap[identifier] = pk
    }

    override fun getProductKeyByIdentifier(identifier: String): String? =
        pairingIdentifierMap[identifier]

    /**
     * Asks the cloud for a mesh address in the current home. replaceIotId is added as "iotid" only
     * when it is non-empty, so a replacement can target the old device's slot. A failed request or
     * an empty body yields null; a body such as {"mesh_address":5} yields 5.
     */
    override fun getDeviceMeshAddress(uuid: String, replaceIotId: String?, meshAddressResult: (Int?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val map = mutableMapOf<String, Any>(
                "home_id" to AppConfigManager.getUseHomeId(),
                "type" to 0,
                "uuid" to uuid
            )
            if (!replaceIotId.isNullOrEmpty()) {
                map["iotid"] = replaceIotId
            }
            val addressBean = apiRepository.getMeshAddress(map)
            if (addressBean.state == NetState.SUCCESS) {
                val address = addressBean.data
                if (address.isNullOrEmpty()) {
                    meshAddressResult.invoke(null)
                } else {
                    val data = JSONObject(address)
                    val meshAddress = data.getInt("mesh_address")
                    meshAddressResult.invoke(meshAddress)
                }
            } else {
                meshAddressResult.invoke(null)
            }
        }
    }

    /**
     * The command is "1500" followed by the hex form of the config string's bytes. The first two
     * bytes of the reply are skipped and the rest is turned into an int by
     * LinkByteUtil.bytesToInt. Only a code of 0 counts as success; a reply without "data" leaves
     * the code at -1, and any mesh error also reports false.
     */
    private fun sendGatewayConfigure(uuid: String, config: String, sendResult: (Boolean) -> Unit) {
        val cmd =
            "1500" + LinkByteUtil.bytesToHexString(config.toByteArray())
        MeshSDKManage.setMsg(uuid, cmd, object : MapCallback() {
            override fun onResult(map: Map<String, Any>) {
                var code = -1
                if (map.containsKey("data")) {
                    val data = map["data"] as ByteArray
                    val result = ByteArray(data.size - 2)
                    System.arraycopy(data, 2, result, 0, result.size)
                    code = LinkByteUtil.bytesToInt(result)
                }
                sendResult.invoke(code == 0)
            }

            override fun onError(errorMsg: CallbackMsg) {
                super.onError(errorMsg)
                sendResult.invoke(false)
            }
        })
    }

    /**
     * If either gateway config is missing, nothing is sent and the check passes. Otherwise the two
     * configs go out in order, and the second is sent only after the first succeeds, so any
     * failure stops the chain and reports false.
     */
    override fun checkGatewayConfig(uuid: String, result: (Boolean) -> Unit) {
        val first = PairManager.getGatewayMxCloudConfig()
        val second = PairManager.getGatewayFogConfig()
        if (first.isNullOrEmpty() || second.isNullOrEmpty()) {
            result.invoke(true)
        } else {
            sendGatewayConfigure(uuid, first) {
                if (it) {
                    sendGatewayConfigure(uuid, second) {
                        result.invoke(it)
                    }
                } else {
                    result.invoke(false)
                }

            }
        }

    }

    /**
     * The async block is awaited at once, so the bind runs in sequence. Writing home_id into
     * bindParams changes the caller's map, and later steps read product_key from that same map.
     */
    override fun executeBind(
        uuid: String?,
        bindParams: MutableMap<String, Any>,
        roomAddress: Int?,
        result: (Boolean) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val addressBean = async {
                bindParams["home_id"] = AppConfigManager.getUseHomeId()
                apiRepository.bindDevice(bindParams)
            }
            val bindResponseData = addressBean.await()
            if (bindResponseData.state == NetState.SUCCESS) {
                bindResponseData.data?.let {
                    val bindDeviceBean =
                        JsonUtil.fromJson(bindResponseData.data, BindDeviceResponse::class.java)!!
                    val iotId = bindDeviceBean.iotId
                    // With no uuid there is no mesh device to talk to, so the device is only
                    // recorded as paired and the bind ends there.
                    if (uuid.isNullOrEmpty()) {
                        val successDevice = PairSuccessDevice(iotId)
                        successDevice.productKey = bindParams["product_key"].toString()
                        successDevice.uuid = uuid
                        // Removing an entry equal to the new one before adding it leaves a single
                        // record for the device, placed at the end of the list.
                        if (PairDataCenter.getPairSuccessfulList().contains(successDevice)) {
                            PairDataCenter.getPairSuccessfulList().remove(successDevice)
                        }
                        PairDataCenter.getPairSuccessfulList().add(successDevice)
                        result.invoke(true)
                    } else {
                        sendPairSuccessful(uuid) { state ->
                            if (state) {
                                val successDevice = PairSuccessDevice(iotId)
                                successDevice.productKey = bindParams["product_key"].toString()
                                successDevice.uuid = uuid
                                if (PairDataCenter.getPairSuccessfulList().contains(successDevice)) {
                                    PairDataCenter.getPairSuccessfulList().remove(successDevice)
                                }
                                PairDataCenter.getPairSuccessfulList().add(successDevice)
                                // The result waits for the version step to finish. Preset groups
                                // are written only when a room address was given.
                                getVersionToCloud(uuid, iotId) {
                                    if (roomAddress == null) {
                                        result.invoke(true)
                                    } else {
                                        checkPresetScene(uuid, bindParams, roomAddress, result)
                                    }
                                }
                            } else {
                                result.invoke(false)
                            }
                        }

                    }
                } ?: result.invoke(false)
            } else {
                result.invoke(false)
            }
        }
    }

    /**
     * Sends the pair-success message to the device and calls back once the mesh layer answers.
     */
    private fun sendPairSuccessful(uuid: String, result: (Boolean) -> Unit) {
        MeshHelper.sendDeviceMessage(
            uuid, 0, "11", "1800",
            { meshState, _ ->
                if (meshState == MeshState.SUCCESS) {
                    result.invoke(true)
                } else {
                    result.invoke(true)
                }
            }, true, true
        )
    }

    /**
     * Preset groups are written only for products whose cached info has isPresetScene set; a
     * missing product or a false flag finishes at once. Either way the result is true.
     */
    private fun checkPresetScene(uuid: String, param: Map<String, Any>, roomAddress: Int, result: (Boolean) -> Unit) {
        val productKey = param["product_key"].toString()
        val productInfo = ProductInfoManager.getProductInfo(productKey)
        if (productInfo != null && productInfo.isPresetScene) {
            WritePresetGroup(meshCommand, uuid, roomAddress).writing {
                result.invoke(true)
            }
        } else {
            result.invoke(true)
        }
    }

    /**
     * Reads the firmware version over mesh and uploads it in the background. The callback fires
     * with true whether or not a version was read, so binding never stalls on this step.
     */
    private fun getVersionToCloud(uuid: String, iotId: String, result: (Boolean) -> Unit) {
        val cmd = "0500"
        MeshHelper.sendDeviceMessage(uuid, 0, "10", cmd, { _, map ->
            if (map != null && map.containsKey("data")) {
                val data = map["data"]
                // The first two reply bytes are dropped. Each of the next three bytes, as two hex
                // characters, becomes one number in the version. A hex string starting "010a03"
                // becomes "1.10.3".
                val result1 = ByteArray((data as ByteArray).size - 2)
                System.arraycopy(data, 2, result1, 0, result1.size)
                val version = ByteUtil.bytesToHexString(result1)
                CoroutineScope(Dispatchers.IO).launch {
                    val map2 = mapOf(
                        "iotid" to iotId,
                        "version" to "" + version.substring(0, 2).toInt(16) + "." + version.substring(2, 4).toInt(16) + "." + version.substring(4, 6).toInt(16)
                    )
                    deviceRepository.updateOTAVersion(map2)
                }
            }
            result(true)
        }, true)
    }

    /**
     * Rules are looked up by the replaced device's iotId. The pair-success message goes to the new
     * device before the body is parsed, and a given roomAddress takes the place of the server's
     * room_address.
     */
    override fun getReplaceDeviceRule(uuid: String, replaceIotId: String, roomAddress: Int?, result: (DeviceRuleBean?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // A failed request or an empty body gives null without sending anything to the new
            // device.
            val groupBean =  apiRepository.findGroupsAndRulesByIotId(AppConfigManager.getUseHomeId(), replaceIotId)
            if (groupBean.state == NetState.SUCCESS) {
                val data = groupBean.data
                if (!data.isNullOrEmpty()) {
                    sendPairSuccessful(uuid) {
                        if (it) {
                            val groupData = JsonUtil.fromJson(groupBean.data, DeviceRuleBean::class.java)!!
                            roomAddress?.let { groupData.room_address = it }
                            result(groupData)
                        } else {
                            result(null)
                        }
                    }

                } else {
                    result(null)
                }
            } else {
                result(null)
            }
        }
    }

    /**
     * Unlike executeBind, this adds nothing to PairDataCenter and writes no preset groups. The
     * result comes from getVersionToCloud, while the home refresh is posted right away without
     * waiting for the version upload.
     */
    override fun executeReplaceBind(
        uuid: String,
        bindParams: MutableMap<String, Any>,
        result: (Boolean) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            bindParams["home_id"] = AppConfigManager.getUseHomeId()
            val addressBean = async {
                apiRepository.bindDevice(bindParams)
            }
            val bindResponseData = addressBean.await()
            if (bindResponseData.state == NetState.SUCCESS) {
                val data = bindResponseData.data
                if (data.isNullOrEmpty()) {
                    result.invoke(false)
                } else {
                    val bindDeviceBean =
                        JsonUtil.fromJson(bindResponseData.data, BindDeviceResponse::class.java)!!
                    val iotId = bindDeviceBean.iotId
                    getVersionToCloud(uuid, iotId, result)
                    //刷新数据
                    LiveDataBus.with("home.data.refresh").postValue(HomeDataRefresh.DEVICE)
                }
            } else {
                result.invoke(false)
            }
        }
    }

    /**
     * Route opened after a normal pairing succeeds.
     */
    override fun getPairSuccessfulRoute() =
        "/page_pair/PairSuccessActivity"

    /**
     * After a replacement the app goes back to the main screen rather than the pairing success
     * page.
     */
    override fun getReplaceSuccessfulRoute(): String {
        return "/page_start/MainActivity"
    }
}
