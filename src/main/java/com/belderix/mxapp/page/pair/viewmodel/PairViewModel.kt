/*
 * Runs device pairing from discovery to server binding. Two mesh scan listeners publish found
 * devices into `_autoFindDevices`. `starPair` picks a pairing task by link type and starts it, and
 * the task calls back through the `IMeshPairFun`, `IFogPairFun` and `IALPairFun` overrides for
 * cloud keys, mesh provisioning, unicast addresses and mesh messages. `pairCompleted` then either
 * binds the device to the server or, when `PairDataCenter.replaceIotId` is set, rebuilds the
 * replaced device's rules on the new node through `sendReplaceInfo` and `executeWrite`. Progress
 * and failure reach the UI only through `_pairState`, and `_pair` holds the single active task.
 */
package com.belderix.mxapp.page.pair.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.belderix.lib.api.pair.bean.PairDeviceBean
import com.belderix.lib.api.pair.consts.MxLinkType
import com.belderix.lib.api.pair.consts.PairState
import com.belderix.lib_http.vm.BaseViewModel
import com.belderix.lib_link.consts.LinkPlatform
import com.belderix.lib_link.pair.IALPairFun
import com.belderix.lib_link.pair.IFogPairFun
import com.belderix.lib_link.pair.IMeshPairFun
import com.belderix.lib_link.pair.IPair
import com.belderix.lib_log.MXLog
import com.belderix.lib_mesh_rule.bean.WriteBindSceneBean
import com.belderix.lib_mesh_rule.bean.WriteCEVTActionBean
import com.belderix.lib_mesh_rule.bean.WriteCEVTAttachBean
import com.belderix.lib_mesh_rule.bean.WriteCEVTBean
import com.belderix.lib_mesh_rule.bean.WriteExtendBean
import com.belderix.lib_mesh_rule.bean.WriteGroupBean
import com.belderix.lib_mesh_rule.bean.WriteLocalAutoBean
import com.belderix.lib_mesh_rule.bean.WriteOneClickBean
import com.belderix.lib_mesh_rule.bean.WritePropertyBean
import com.belderix.lib_mesh_rule.rule.IRuleWrite
import com.belderix.lib_mesh_rule.rule.WriteButtonFunction
import com.belderix.lib_mesh_rule.rule.WriteCEVT
import com.belderix.lib_mesh_rule.rule.WriteExtend
import com.belderix.lib_mesh_rule.rule.WriteGroup
import com.belderix.lib_mesh_rule.rule.WritePresetGroup
import com.belderix.lib_mesh_rule.rule.WriteRule
import com.belderix.lib_utils.ByteUtil
import com.belderix.mxapp.base.MXBusinessApplication
import com.belderix.mxapp.base.bean.DeviceRuleBean
import com.belderix.mxapp.base.bean.ProductInfo
import com.belderix.mxapp.base.mesh.MeshCommand
import com.belderix.mxapp.base.pair.utils.PairManager
import com.belderix.mxapp.base.pair.viewmodel.IPairBusiness
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.ProductInfoManager
import com.belderix.mxapp.page.pair.utils.PairDataCenter
import com.belderix.mxapp.page.pair.utils.PairUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import org.json.JSONObject
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice
import qk.sdk.mesh.meshsdk.callback.scan.AbsScanListener
import qk.sdk.mesh.meshsdk.util.MeshMessageUtil

/**
 * One instance serves one pairing session: `_pair`, the scan filters and the provisioning timeout
 * handler are per-instance state that the link-type tasks and callbacks reach through the `this`
 * reference passed to them.
 */
class PairViewModel : BaseViewModel(), IMeshPairFun, IFogPairFun, IALPairFun {

    companion object {
        private const val TAG = "PairViewModel"
    }

    /**
     * Created on first use; supplies device identifier bookkeeping, server binding, gateway checks
     * and mesh address lookup to the pairing flow.
     */
    internal val _pairBusiness: IPairBusiness by lazy { DefaultPairBusinessProvider() }

    /**
     * Identifiers collected during discovery; cleared together with `_autoFindDevices` by
     * `clearFoundDeviceFilterData`, so a new discovery round starts with an empty list.
     */
    internal val foundDataIdentifyFilter: MutableList<String> by lazy { mutableListOf() }

    /**
     * Shared by the rule writers built in `sendReplaceInfo` and by `setLinkMeshMsg` and
     * `getLinkMeshMsg`, so all of them send mesh traffic through the same command object.
     */
    private val meshCommand: MeshCommand by lazy { MeshCommandProvider() }

    /**
     * Holds the most recently found device, or null after clearing; the UI observes the read-only
     * `autoFindDevices` view.
     */
    internal val _autoFindDevices: MutableStateFlow<PairDeviceBean?> by lazy { MutableStateFlow(null) }
    val autoFindDevices: StateFlow<PairDeviceBean?> = _autoFindDevices

    /**
     * Starts at `PAIR_STATE_START` and is moved to `FAIL`, `BINDING` or `SYNCING` by this class
     * and by the callbacks it creates.
     */
    internal val _pairState: MutableStateFlow<PairState> by lazy { MutableStateFlow(PairState.PAIR_STATE_START) }
    val pairState: StateFlow<PairState> = _pairState

    /**
     * Each factory is built with this view model and invoked once, on first access, so subscribe
     * and unsubscribe always act on the same listener instance.
     */
    private val scanProvisioningListener: AbsScanListener by lazy { ProvisioningScanListenerFactory(this)() }

    private val scanOtherListener: AbsScanListener by lazy { OtherScanListenerFactory(this)() }

    /**
     * The task started by the last `starPair` call; it is stopped before a new one replaces it.
     */
    private var _pair: IPair? = null
    /**
     * Optional predicate over `ProductInfo`; it stays null until `setFilter` is called.
     */
    internal var _filter: ((ProductInfo) -> Boolean)? = null
    fun setFilter(filter: (productInfo: ProductInfo) -> Boolean) = run { _filter = filter }

    /**
     * Subscribes both listeners to mesh scan data; `stopDiscoveryDevice` removes the same two
     * instances.
     */
    fun registerScanProvisioningData() {
        MeshHelper.subscribeScanDataListener(scanProvisioningListener)
        MeshHelper.subscribeScanDataListener(scanOtherListener)
    }

    fun clearFoundDeviceFilterData() = run{ _autoFindDevices.value = null ; foundDataIdentifyFilter.clear() }

    /**
     * Ends discovery and resets the found-device state, so a later scan can report the same
     * devices again.
     */
    fun stopDiscoveryDevice() {
        MeshHelper.unSubscribeScanDataListener(scanProvisioningListener)
        MeshHelper.unSubscribeScanDataListener(scanOtherListener)
        clearFoundDeviceFilterData()
    }

    /**
     * Stops any running task first, then picks a task by `linkTypeId`. The Wi-Fi branches read
     * SSID and password cached in `PairDataCenter`, and most of them fail at once when either is
     * null or empty. Each branch registers the device identifier with `_pairBusiness` before
     * starting: the MAC for non-mesh types and the mesh UUID for mesh types.
     */
    fun starPair(pairDeviceBean: PairDeviceBean) {
        _pair?.stopPair()

        when (pairDeviceBean.linkTypeId) {
            MxLinkType.ALI_BLE.code -> {
                // 飞燕蓝牙辅助配网
                val ssidString = PairDataCenter.cacheSSID
                val pwdString = PairDataCenter.cachePwd

                if (ssidString.isNullOrEmpty() || pwdString.isNullOrEmpty()) {
                    MXLog.e(TAG, "飞燕蓝牙辅助 Wi-Fi信息未配置")
                    _pairState.value = PairState.PAIR_STATE_FAIL
                    return
                }

                // The identifier is registered before the task starts, so later lookups such as
                // `getProductKeyByIdentifier` can resolve it.
                _pairBusiness.setDeviceIdentifier(pairDeviceBean.mac, pairDeviceBean.pk)

                _pair = FYPairTask(
                    this,
                    pairDeviceBean,
                    ssidString,
                    pwdString,
                    MXBusinessApplication.mxBusinessApp
                )
                // Non-mesh tasks start directly; the mesh branches go through `checkMeshConnected`
                // first.
                startPair(_pair)
            }

            MxLinkType.ALI_TMALL.code -> {
                // 天猫精灵蓝牙辅助配网
                val ssidString = PairDataCenter.cacheSSID
                val pwdString = PairDataCenter.cachePwd
                if (ssidString.isNullOrEmpty() || pwdString.isNullOrEmpty()) {
                    MXLog.e(TAG, "天猫精灵蓝牙辅助 Wi-Fi信息未配置")
                    _pairState.value = PairState.PAIR_STATE_FAIL
                    return
                }

                _pairBusiness.setDeviceIdentifier(pairDeviceBean.mac, pairDeviceBean.pk)

                _pair = TMPairTask(
                    this,
                    pairDeviceBean,
                    ssidString,
                    pwdString,
                    MXBusinessApplication.mxBusinessApp
                )
                startPair(_pair)
            }

            MxLinkType.BELDERIX_MESH.code -> {
                //使用蓝牙mesh配网
                val platForm = if (pairDeviceBean.cloudPlatform == 2) {
                    LinkPlatform.PLATFORM_FOG
                } else {
                    LinkPlatform.PLATFORM_ALI
                }

                // The scan record and its UUID must be present for mesh types; the `!!` throws
                // `NullPointerException` otherwise.
                val meshUUID = pairDeviceBean.extBluetoothDevice!!.uuid!!

                _pairBusiness.setDeviceIdentifier(meshUUID, pairDeviceBean.pk)

                _pair = MeshPairTask(this, platForm, meshUUID, pairDeviceBean)

                checkMeshConnected(_pair!!)
            }

            MxLinkType.BELDERIX_MESH_WIFI.code -> {
                //需要mesh和Wi-Fi配网
                val ssidString = PairDataCenter.cacheSSID
                val pwdString = PairDataCenter.cachePwd
                if (ssidString.isNullOrEmpty() || pwdString.isNullOrEmpty()) {
                    MXLog.e(TAG, "Mesh Wi-Fi设备，Wi-Fi信息未配置")
                    _pairState.value = PairState.PAIR_STATE_FAIL
                    return
                }

                val platForm = if (pairDeviceBean.cloudPlatform == 2) {
                    LinkPlatform.PLATFORM_FOG
                } else {
                    LinkPlatform.PLATFORM_ALI
                }

                val meshUUID = pairDeviceBean.extBluetoothDevice!!.uuid!!

                _pairBusiness.setDeviceIdentifier(meshUUID, pairDeviceBean.pk)

                _pair =
                    MeshPairWifiTask(this, platForm, meshUUID, pairDeviceBean, ssidString, pwdString)

                checkMeshConnected(_pair!!)
            }

            MxLinkType.BELDERIX_MESH_WIFI_2.code -> {
                //需要mesh和Wi-Fi配网
                //此模式下的Wi-Fi信息可为空
                val platForm = if (pairDeviceBean.cloudPlatform == 2) {
                    LinkPlatform.PLATFORM_FOG
                } else {
                    LinkPlatform.PLATFORM_ALI
                }
                // Unlike BELDERIX_MESH_WIFI, this mode goes ahead with empty SSID and password
                // strings instead of failing.
                val ssidString = PairDataCenter.cacheSSID ?: ""
                val pwdString = PairDataCenter.cachePwd ?: ""

                val meshUUID = pairDeviceBean.extBluetoothDevice!!.uuid!!

                _pairBusiness.setDeviceIdentifier(meshUUID, pairDeviceBean.pk)

                _pair =
                    MeshPairWifiAltTask(this, platForm, meshUUID, pairDeviceBean, ssidString, pwdString)

                checkMeshConnected(_pair!!)
            }

            MxLinkType.FOG_BLE_WIFI.code -> {
                // Fog蓝牙Wi-Fi配网
                val ssidString = PairDataCenter.cacheSSID
                val pwdString = PairDataCenter.cachePwd

                if (ssidString.isNullOrEmpty() || pwdString.isNullOrEmpty()) {
                    MXLog.e(TAG, "Fog Wi-Fi设备，Wi-Fi信息未配置")
                    _pairState.value = PairState.PAIR_STATE_FAIL
                    return
                }

                _pairBusiness.setDeviceIdentifier(pairDeviceBean.mac, pairDeviceBean.pk)

                _pair = FogPairTask(
                    this,
                    pairDeviceBean,
                    ssidString,
                    pwdString,
                    MXBusinessApplication.mxBusinessApp
                )
                startPair(_pair)
            }

            else -> {
                MXLog.e(TAG, "暂未实现的配网类型，link_type->${pairDeviceBean.linkTypeId}")
                // Unknown link types end the session in the failed state without creating a task.
                _pairState.value = PairState.PAIR_STATE_FAIL
            }
        }
    }

    /**
     * Clears provisioning data and drops any current mesh connection before provisioning a new
     * node. After a disconnect the task starts 1500 ms later in `viewModelScope`, so it does not
     * run if the view model is cleared during the wait.
     */
    private fun checkMeshConnected(pair: IPair) {
        MeshHelper.destroyProvisioningData()
        if (MeshHelper.isConnected()) {
            MeshHelper.disConnect()
            //断开连接后再开始配网
            viewModelScope.launch {
                delay(1500)
                startPair(pair)
            }
        } else {
            startPair(pair)
        }
    }

    internal fun startPair(pairLink: IPair?) {
        // A fresh `LinkStateHandler` bound to this view model receives the task's state updates; a
        // null task is ignored.
        pairLink?.startPair(LinkStateHandler(this))
    }

    /**
     * The three cloud-key callbacks each run their request inside `launchMain` and return the
     * result through the lambda the pairing task passed in.
     */
    override fun getFogRandom(pk: String, dn: String, random: (randomString: String) -> Unit) {
        launchMain {
            requestFogRandom(pk, dn, random)
        }
    }

    override fun getFogBleKey(
        pk: String,
        dn: String,
        random: String,
        cipher: String,
        bleKey: (key: String) -> Unit
    ) {
        launchMain {
            requestFogBleKey(pk, dn, random, cipher, bleKey)
        }
    }

    override fun getAliCipher(param: Map<String, Any>, aliCipher: (cipher: String) -> Unit) {
        launchMain {
            requestAliCipher(param, aliCipher)
        }
    }

    /**
     * Builds the server save parameters from the task's result map. `product_key` and
     * `device_name` are required, and `!!` throws when either is absent. A `uuid` key marks a mesh
     * device: `mesh_uuid` is the UUID without hyphens, so "ab-12-cd" becomes "ab12cd", and the
     * provisioned node, if found, adds its unicast address and hex device key.
     */
    override fun pairCompleted(param: Map<String, Any>) {
        //获取配网后的数据
        val saveDeviceInfo = mutableMapOf<String, Any>(
            "product_key" to param["product_key"]!!, "device_name" to param["device_name"]!!
        )

        var uuid: String? = null

        if (param.containsKey("uuid")) {
            uuid = param["uuid"] as String
            saveDeviceInfo["uuid"] = uuid
            saveDeviceInfo["mesh_uuid"] = uuid.replace("-", "")

            val provisionedNode = MeshHelper.getNode(uuid)
            if (provisionedNode != null) {
                val deviceKey = ByteUtil.bytesToHexString(provisionedNode.deviceKey)
                saveDeviceInfo["mesh_address"] = provisionedNode.unicastAddress
                saveDeviceInfo["device_key"] = deviceKey
            }
        }

        if (param.containsKey("sign_type")) {
            // `sign_type` arrives as a hex string and is stored as an int: "0a" becomes 10. A
            // present `sign_type` requires `sign`.
            saveDeviceInfo["sign_type"] = (param["sign_type"] as String).toInt(16)
            saveDeviceInfo["sign"] = param["sign"]!!
        }

        val replaceIotId = PairDataCenter.replaceIotId

        // Without a replace id this is a normal pairing. Location is added only when latitude is
        // non-empty, and longitude must then be non-null.
        if (replaceIotId.isNullOrEmpty()) {
            //设置配网后的经纬度
            val locationLatitude = PairDataCenter.locationLatitude
            val locationLongitude = PairDataCenter.locationLongitude
            if (!locationLatitude.isNullOrEmpty()) {
                saveDeviceInfo["lat"] = locationLatitude
                saveDeviceInfo["lon"] = locationLongitude!!

            }

            // No UUID means a Wi-Fi device, which is bound straight to the server with the room
            // address from `PairManager`. A mesh device first goes through the gateway check, and
            // `BindAfterConfigCallback` receives the UUID in a mutable holder.
            if (uuid.isNullOrEmpty()) {
                //wi-fi设备
                _pairState.value = PairState.BINDING
                //执行绑定操作
                val pRoom = PairManager.fromRoomAddress
                _pairBusiness.executeBind(uuid, saveDeviceInfo, pRoom, WifiBindCallback(this))
            } else {
                //mesh设备
                checkBindBeforeConfig(uuid, BindAfterConfigCallback(this, Ref.ObjectRef<String>().apply { element = uuid }, saveDeviceInfo))
            }
        } else {
            //使用替换的替代方案
            _pairState.value = PairState.SYNCING
            // Replacement needs a mesh UUID; without one the state goes from `SYNCING` straight to
            // `PAIR_STATE_FAIL`.
            if (uuid.isNullOrEmpty()) {
                _pairState.value = PairState.PAIR_STATE_FAIL
            } else {
                //mesh设备
                checkBindBeforeConfig(
                    uuid,
                    ReplaceAfterConfigCallback(saveDeviceInfo, replaceIotId, this, Ref.ObjectRef<String>().apply { element = uuid })
                )
            }
        }
    }

    /**
     * Decides through `configResult` whether configuration can go on. It reports false when the
     * product key or product info cannot be found. Categories in [140100, 140200) or [140300,
     * 140400) defer to `checkGatewayConfig`: 140150 is checked there, while 140250 gets true at
     * once.
     */
    private fun checkBindBeforeConfig(
        uuid: String, configResult: (isNeedConfig: Boolean) -> Unit
    ) {
        val productKey = _pairBusiness.getProductKeyByIdentifier(uuid)
        if (productKey.isNullOrEmpty()) {
            MXLog.e(TAG, "checkBindBeforeConfig() pk is null, uuid: $uuid")
            configResult(false)
            return
        }
        val productInfo = ProductInfoManager.getProductInfo(productKey)
        if (productInfo == null) {
            MXLog.e(TAG, "checkBindBeforeConfig() productInfo is null, uuid: $uuid")
            configResult(false)
            return
        }

        //这两类品类的设备需先检查网关配置
        if (productInfo.categoryId in 140100.until(140200) || productInfo.categoryId in 140300.until(
                140400
            )
        ) {
            _pairBusiness.checkGatewayConfig(uuid, configResult)
        } else {
            configResult(true)
        }
    }

    /**
     * Needs at least 14 bytes. The index advances by one byte per pass, so every offset is tried
     * as a length byte followed by two type bytes. It returns true at the first offset where the
     * length is 255 and the combined type is 424, otherwise false.
     */
    internal fun aliParser(scanRecordBytes: ByteArray): Boolean {
        if (scanRecordBytes.size >= 14) {
            var startIndex = 0
            while (startIndex + 4 < scanRecordBytes.size) {
                val dataLen = MeshParserUtils.unsignedByteToInt(scanRecordBytes[startIndex++])
                val dataType = MeshParserUtils.unsignedBytesToInt(scanRecordBytes[startIndex], scanRecordBytes[startIndex + 1])
                if (dataLen == 255 && dataType == 424) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns false for records shorter than 28 bytes, so indexes 25 to 27 are always in range.
     */
    internal fun fogParser(scanRecordBytes: ByteArray): Boolean {
        return if (scanRecordBytes.size >= 28) {
            //b25\b26\b27是f\o\g的ascall码
            (scanRecordBytes[25] == 102.toByte()
                    && scanRecordBytes[26] == 111.toByte()
                    && scanRecordBytes[27] == 103.toByte())
        } else false
    }

    /**
     * For a record that passes `fogParser`, bytes 15–18 become the product key and bytes 19–22 the
     * device name, each as an 8-character hex string. Any other record gives null.
     */
    internal fun parseFogDeviceName(scanRecordBytes: ByteArray): Map<String, Any>? {
        return if (fogParser(scanRecordBytes)) {
            val pkBytes = byteArrayOf(
                scanRecordBytes[15], scanRecordBytes[16], scanRecordBytes[17], scanRecordBytes[18]
            )
            val pk =
                ByteUtil.bytesToHexString(pkBytes)

            val deviceNameBytes = byteArrayOf(
                scanRecordBytes[19], scanRecordBytes[20], scanRecordBytes[21], scanRecordBytes[22]
            )
            val deviceName =
                ByteUtil.bytesToHexString(deviceNameBytes)

            val pair = mapOf<String, Any>(
                "linkType" to "fog",
                "pk" to pk,
                "deviceName" to deviceName,
            )
            pair
        } else {
            null
        }
    }

    /**
     * Uses the same offset-by-offset search as `aliParser`, without the 14-byte size check. At the
     * matching offset it reads 4 product-id bytes at `startIndex + 4` and 6 MAC bytes at
     * `startIndex + 8`. It returns null when no offset matches.
     */
    internal fun parseAliPID(scanRecordBytes: ByteArray): Map<String, Any>? {
        var startIndex = 0
        while (startIndex + 4 < scanRecordBytes.size) {
            val dataLen = MeshParserUtils.unsignedByteToInt(scanRecordBytes[startIndex++])

            val dataType = MeshParserUtils.unsignedBytesToInt(scanRecordBytes[startIndex], scanRecordBytes[startIndex + 1])
            if (dataLen == 255 && dataType == 424) {
                val wrap = ByteBuffer.wrap(scanRecordBytes)

                val pidBytes = ByteArray(4)
                wrap.position(startIndex + 4)//jump field type
                wrap.get(pidBytes, 0, 4)

                val macBytes = ByteArray(6)
                wrap.position(startIndex + 8)//jump pid
                wrap.get(macBytes, 0, 6)
                // The MAC bytes are reversed before formatting: stored 66 55 44 33 22 11 becomes
                // "112233445566".
                macBytes.reverse()
                //delimiter
                val macString = ByteUtil.bytesToHexString(macBytes).replace("(.{2})".toRegex(), "$1:")
                val mac = macString.substring(0, macString.length - 1)

                //pid
                val pid = MeshParserUtils.bytesToInt(pidBytes, ByteOrder.LITTLE_ENDIAN).toString()

                val pair = mapOf<String, Any>(
                    "linkType" to "ali", "productId" to pid, "mac" to mac
                )

                return pair
            }
        }

        return null
    }

    /**
     * Turns the replaced device's saved configuration into an ordered list of rule writers for the
     * new node `iotID`. The order is button properties, groups, extend rules, local rules, CEVT
     * rules, then the preset room group. Each writer except the local-rule writer is added only
     * when it has data. A null attribute config falls back to an empty JSON object.
     */
    internal fun sendReplaceInfo(
        iotID: String, bindParams: MutableMap<String, Any>, replaceDevice: DeviceRuleBean
    ) {
        val writeDatas = mutableListOf<IRuleWrite>()

        val attrConfig = AppConfigManager.getAttrConfig() ?: "{}"
        val attrJSONObject = JSONObject(attrConfig)

        //按键属性数据
        val writeAttrDatas = mutableListOf<WritePropertyBean>()
        replaceDevice.config_propertys?.forEach {
            //当按键数据为空时，不下发
            it.value?.run {
                writeAttrDatas.add(WritePropertyBean(it.identifier, this))
            }
        }

        if (writeAttrDatas.isNotEmpty()) {
            //属性数据
            writeDatas.add(
                WriteButtonFunction(
                    meshCommand, attrJSONObject, iotID, writeAttrDatas
                )
            )
        }

        val writeGroupBeans = mutableListOf<WriteGroupBean>()
        replaceDevice.groups?.forEach {
            writeGroupBeans.add(WriteGroupBean(it.address, it.is_master, it.service))
        }

        if (writeGroupBeans.isNotEmpty()) {
            writeDatas.add(
                WriteGroup(
                    meshCommand, iotID, writeGroupBeans
                )
            )
        }

        val writeExtendDatas = mutableListOf<WriteExtendBean>()
        // Each extend rule keeps its type even when it has no scene bindings; it is then written
        // with an empty list.
        replaceDevice.extend_rule?.forEach { extend_rule ->
            val binds = mutableListOf<WriteBindSceneBean>()
            extend_rule.event_bind_scene?.forEach {
                binds.add(
                    WriteBindSceneBean(
                        it.identifier, it.value, it.vid
                    )
                )
            }
            writeExtendDatas.add(WriteExtendBean(extend_rule.type, binds))

        }

        if (writeExtendDatas.isNotEmpty()) {
            writeDatas.add(
                WriteExtend(
                    meshCommand, attrJSONObject, iotID, writeExtendDatas
                )
            )
        }

        //写入一键操作
        val writeOneClickRules = mutableListOf<WriteOneClickBean>()
        replaceDevice.one_click.forEach { one_click ->
            val writeActions = mutableListOf<WritePropertyBean>()
            one_click.actions.forEach {
                writeActions.add(
                    WritePropertyBean(
                        it.identifier, it.value
                    )
                )
            }
            writeOneClickRules.add(WriteOneClickBean(one_click.ruleid, one_click.vid, writeActions))
        }
        //写入本地联动规则
        val writeLocalAutoRules = mutableListOf<WriteLocalAutoBean>()
        replaceDevice.local_auto.forEach { local_auto ->
            val writeAutoActions = mutableListOf<WritePropertyBean>()
            local_auto.actions.forEach {
                writeAutoActions.add(
                    WritePropertyBean(
                        it.identifier, it.value
                    )
                )
            }
            // Local automations without a mesh address are dropped, along with their actions.
            local_auto.mesh_address?.let {mesh ->
                writeLocalAutoRules.add(
                    WriteLocalAutoBean(
                        mesh,
                        local_auto.ruleid,
                        local_auto.identifier,
                        local_auto.value,
                        writeAutoActions
                    )
                )
            }

        }
        //写入本地规则
        writeDatas.add(
            WriteRule(
                meshCommand, attrJSONObject, iotID, writeOneClickRules, writeLocalAutoRules
            )
        )

        //写入按键CEVT功能
        val writeCEVTDatas = mutableListOf<WriteCEVTBean>()
        replaceDevice.cevt?.forEach { cevt ->
            //组装属性
            val writeConditionAttrs = mutableListOf<WritePropertyBean>()
            cevt.conditions.items.forEach {
                it.propertys.forEach {
                    val value = it.value
                    if (value != null) writeConditionAttrs.add(
                        WritePropertyBean(
                            it.identifier, value)
                    )
                }
            }

            var writeDuration = 0
            var writeTriggerMethod = 0

            // Items are scanned in order, so a later delay or trigger item overwrites an earlier
            // one. Both values stay 0 when no matching item is present or its parameter is null.
            cevt.attachments.items.forEach {
                if ("mx/attachment/delay/exec" == it.uri) {
                    val delayTime = it.params.delay_time
                    if (delayTime != null) {
                        writeDuration = delayTime
                    }
                }
                if ("mx/attachment/trigger/method" == it.uri) {
                    val triggerMethod = it.params.trigger_method
                    if (triggerMethod != null) {
                        writeTriggerMethod = triggerMethod
                    }
                }
            }

            val writeAttachment = WriteCEVTAttachBean(writeDuration, writeTriggerMethod)

            val writeActions = mutableListOf<WriteCEVTActionBean>()
            // Actions without a `vid` are left out, so a CEVT rule can be written with no actions.
            cevt.actions.forEach {
                val vid = it.params.vid
                if (vid != null) {
                    writeActions.add(
                        WriteCEVTActionBean(vid)
                    )
                }
            }

            writeCEVTDatas.add(
                WriteCEVTBean(
                    cevt.ruleid, writeConditionAttrs, writeAttachment, writeActions
                )
            )

        }

        if (writeCEVTDatas.isNotEmpty()) {
            writeDatas.add(
                WriteCEVT(
                    meshCommand, attrJSONObject, iotID, writeCEVTDatas
                )
            )
        }
        // The preset room group is written only when the replaced device has a room address and
        // the new device's product is marked as a preset scene.
        val pk = PairUtils.getPKByUUID(iotID)
        val productInfo = ProductInfoManager.getProductInfo(pk)
        replaceDevice.room_address?.let {
            if (productInfo?.isPresetScene == true) {
                //预设场景，写入房间组
                writeDatas.add(
                    WritePresetGroup(
                        meshCommand, iotID, it
                    )
                )
            }
        }

        if (writeDatas.isEmpty()) {
            //绑定服务器
            _pairState.value = PairState.BINDING
            _pairBusiness.executeReplaceBind(iotID, bindParams, ReplaceBindCallback(this))
        } else {
            //执行自动写入操作
            executeWrite(iotID, bindParams, writeDatas)
        }
    }

    /**
     * Starts, or resumes at `writeRuleIndex`, the writer sequence by calling `clear` on one
     * writer. The `WritingCallback` gets the writer, its index, the whole list, the UUID and the
     * bind parameters. The index must lie within `writeDatas`, or the lookup throws.
     */
    internal fun executeWrite(
        uuid: String, bindParams: MutableMap<String, Any>, writeDatas: List<IRuleWrite>, writeRuleIndex: Int = 0
    ) {
        val writeRule = writeDatas[writeRuleIndex]
        writeRule.clear(
            WritingCallback(writeRule, writeRuleIndex, writeDatas, this, uuid, bindParams)
        )
    }

    /**
     * Polls in `viewModelScope` on the IO dispatcher: it waits 10 s, then makes one state query
     * with a repeat count of 1, turned from a callback into a suspending value. On true it calls
     * `bind` on the main thread and stops. On false it waits another 10 s, repeating until
     * connected or until the scope is cancelled.
     */
    override fun getFogConnectState(map: Map<String, Any>, bind: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            while (true) {
                withContext(Dispatchers.IO) {
                    delay(10000)
                }
                val repeatCheckFogConnectState = suspendCoroutine { function ->
                    repeatCheckFogConnectState(map, 1) { isConnected ->
                        function.resume(isConnected)
                    }
                }
                MXLog.e(TAG, "repeatCheckFogConnectState: $repeatCheckFogConnectState")
                withContext(Dispatchers.Main) {
                    if (repeatCheckFogConnectState) {
                        bind()
                    }
                }
                if (repeatCheckFogConnectState) {
                    break
                }
            }
        }

    }

    /**
     * A null `result` is replaced by a no-op, so `FogConnectStateRetry` always gets a callable
     * lambda along with the count and the original parameters.
     */
    internal fun repeatCheckFogConnectState(
        paramMap: Map<String, Any>, repeatCount: Int, result: ((Boolean) -> Unit)?
    ) {
        _pairBusiness.getFogConnectState(
            paramMap,
            FogConnectStateRetry(result ?: {}, repeatCount, this, paramMap)
        )
    }

    /**
     * The mesh address lookup is given the current replace id, which may be null or empty for a
     * normal pairing, together with the UUID.
     */
    override fun setUnprovisionedNodeUnicastAddress(uuid: String, meshResult: (success: Boolean) -> Unit) {
        val replaceIotId = PairDataCenter.replaceIotId
        //设置mesh单播地址
        _pairBusiness.getDeviceMeshAddress(
            uuid,
            replaceIotId,
            UnicastAddressCallback(meshResult, replaceIotId, uuid)
        )
    }

    /**
     * Looks up the scanned device whose mesh UUID matches and reports failure at once when none
     * does. Each fresh provisioning request resets the retry count to 1 before starting.
     */
    override fun provisioning(uuid: String, meshResult: (success: Boolean) -> Unit) {
        //uuid匹配的扫描数据
        val extendedBluetoothDevice = PairDataCenter.getPairDeviceList()
            .find { it.extBluetoothDevice?.uuid == uuid }?.extBluetoothDevice

        //未匹配到
        if (extendedBluetoothDevice == null) {
            meshResult(false)
            return
        }

        provisioningRetryCount = 1
        meshProvisioning(extendedBluetoothDevice, meshResult)
    }

    /**
     * Read and changed by `MeshProvisioningCallback` through the view model reference;
     * `provisioning` sets it back to 1.
     */
    internal var provisioningRetryCount = 1

    /**
     * Main-looper handler, so the timeout runnable updates `_pairState` on the main thread.
     */
    internal val handler = Handler(Looper.getMainLooper())

    internal val provisioningTimeoutRunnable = Runnable {
        //超时,回调失败
        _pairState.value = PairState.PAIR_STATE_FAIL
    }

    /**
     * Posts a 30 s timeout that marks the pairing failed, then starts provisioning. The start time
     * and the scanned device go to `MeshProvisioningCallback`, so the outcome is handled there.
     * Each call posts the timeout runnable again.
     */
    internal fun meshProvisioning(
        extendedBluetoothDevice: ExtendedBluetoothDevice, meshResult: (success: Boolean) -> Unit
    ) {
        //30s后没配网成功,回调配网失败
        handler.postDelayed(provisioningTimeoutRunnable, 30000)

        //记录配网开始时间
        val provisioningStartTime = System.currentTimeMillis()
        MeshHelper.deviceProvisioning(
            extendedBluetoothDevice, MeshProvisioningCallback(
                provisioningStartTime,
                this, meshResult, extendedBluetoothDevice
            )
        )
    }

    override fun setMeshWiFi(uuid: String, hex: String, meshResult: (success: Boolean) -> Unit) {
        // The same transaction id goes to both `MeshWiFiCallback` and the send call, and the
        // message uses a 30 000 ms timeout.
        val nextMeshMessageTid = MeshMessageUtil.getNextMeshMessageTid()
        MeshHelper.sendDeviceMessage(
            uuid, 0x00, "11", hex,
            MeshWiFiCallback(nextMeshMessageTid, uuid, meshResult),
            true, false, 30000, nextMeshMessageTid
        )
    }

    /**
     * Both mesh message overrides pass their arguments unchanged to the shared `meshCommand`:
     * `setMsg` here and `getMsg` below.
     */
    override fun setLinkMeshMsg(
        uuid: String,
        hex: String,
        timeout: Boolean,
        retry: Boolean,
        timeoutMillis: Long,
        meshResult: (success: Boolean, bytes: Map<String, Any>?) -> Unit
    ) {
        meshCommand.setMsg(uuid, hex, timeout, retry, timeoutMillis, meshResult)
    }

    override fun getLinkMeshMsg(
        uuid: String,
        hex: String,
        timeout: Boolean,
        retry: Boolean,
        timeoutMillis: Long,
        meshResult: (success: Boolean, bytes: Map<String, Any>?) -> Unit
    ) {
        meshCommand.getMsg(uuid, hex, timeout, retry, timeoutMillis, meshResult)
    }
}
