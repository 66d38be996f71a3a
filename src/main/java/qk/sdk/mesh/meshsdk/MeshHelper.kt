/*
 * Wraps a Bluetooth mesh stack in one singleton. `init` builds a connection manager (scanning,
 * connecting, provisioning, keys, IV index) and a message manager (PDU sending) on the same
 * repository instance, so most other calls need `init` to have run first. Provisioning runs as a
 * chain of callbacks: `connect`, `identifyNode`, `startProvision`, `bindApplicationKey`, then
 * `getCompositionData`. Outgoing messages are wrapped in `MeshMsgSender` and either go straight to
 * `realSendMessage` or onto a blocking queue that a background worker drains. `realSendMessage`
 * registers reply callbacks with `MeshHandler` by key and reports sequence progress.
 * `importMeshNetwork` rebuilds keys and nodes from JSON into the same network object that the
 * other calls read.
 */
package qk.sdk.mesh.meshsdk

import android.app.Application
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import no.nordicsemi.android.mesh.AllocatedGroupRange
import no.nordicsemi.android.mesh.ApplicationKey
import no.nordicsemi.android.mesh.Features
import no.nordicsemi.android.mesh.Group
import no.nordicsemi.android.mesh.NetworkKey
import no.nordicsemi.android.mesh.NodeKey
import no.nordicsemi.android.mesh.logger.MeshLogger
import no.nordicsemi.android.mesh.models.VendorModel
import no.nordicsemi.android.mesh.transport.ConfigAppKeyAdd
import no.nordicsemi.android.mesh.transport.ConfigCompositionDataGet
import no.nordicsemi.android.mesh.transport.ConfigNodeReset
import no.nordicsemi.android.mesh.transport.ConfigProxyGet
import no.nordicsemi.android.mesh.transport.Element
import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.mesh.transport.MeshModel
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode
import no.nordicsemi.android.mesh.transport.ProxyConfigAddAddressToFilter
import no.nordicsemi.android.mesh.transport.VendorModelMessageAcked
import no.nordicsemi.android.mesh.transport.VendorModelMessageUnacked
import no.nordicsemi.android.mesh.utils.AddressArray
import no.nordicsemi.android.mesh.utils.AuthenticationOOBMethods
import no.nordicsemi.android.mesh.utils.MeshAddress
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice
import qk.sdk.mesh.meshsdk.bean.MeshMsgSender
import qk.sdk.mesh.meshsdk.bean.MeshState
import qk.sdk.mesh.meshsdk.callback.scan.AbsScanListener
import qk.sdk.mesh.meshsdk.mesh.BleMeshManager
import qk.sdk.mesh.meshsdk.mesh.MeshConnectionManager
import qk.sdk.mesh.meshsdk.mesh.MeshMessageManager
import qk.sdk.mesh.meshsdk.mesh.NrfMeshRepository
import qk.sdk.mesh.meshsdk.util.MeshMessageUtil

object MeshHelper {
    private val TAG = "MeshHelper"

    /**
     * Set only by init, like `_meshMessage`. Reading either one before init throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var _meshConnection: MeshConnectionManager

    private lateinit var _meshMessage: MeshMessageManager

    /**
     * Default reply timeout in milliseconds, used by `resetNode`, `sendMessage` and
     * `sendDeviceMessage`.
     */
    private const val TIMEOUT_MILLIS = 1500L

    /**
     * Sequence number last reported to `_msgSequenceUpdateCallback`. `realSendMessage` measures
     * growth from this value to decide when to report again, and sets it back to 0 on wrap.
     */
    private var oldSequence: Int = 0

    /**
     * While this is null, `realSendMessage` skips all sequence checks. It is set through
     * `subscribeMeshMessageSequenceState`.
     */
    private var _msgSequenceUpdateCallback: ((Int) -> Unit)? = null

    /**
     * Minimum growth of the sequence between two reports. The default of 50 applies until a
     * subscriber sets its own value.
     */
    private var meshMsgSequenceUpdateInterval: Int = 50

    /**
     * Used as the company identifier for imported nodes and group messages. `init` replaces it
     * only when given a non-null value.
     */
    internal var COMPANY_IDENTIFIER: Int = 0x0922
        private set
    /**
     * Vendor model id with the company identifier in the upper 16 bits, for example 0x0922 shl 16
     * = 0x09220000. Because it is lazy, it keeps the `COMPANY_IDENTIFIER` value seen on first
     * access, and a later init with another identifier does not change it.
     */
    private val _modelId: Int by lazy {
        COMPANY_IDENTIFIER shl 16
    }

    /**
     * An unbounded `LinkedBlockingQueue`, so `offer` in `sendMessage` neither blocks nor drops.
     * The worker started in init takes from it one message at a time.
     */
    private val _msgQueue: LinkedBlockingQueue<MeshMsgSender> by lazy {
        LinkedBlockingQueue()
    }

    /**
     * init MeshHelper
     * @param logEnable Enable or disable mesh log.
     * @param companyIdentifierHex Company identifier, the default is used when null.
     * @param interval Interval between two messages sent from the message queue.
     **/
    fun init(
        application: Application,
        logEnable: Boolean = false,
        companyIdentifierHex: Int? = null,
        interval: Long = 200L
    ) {
        MeshLogger.enableLog(logEnable)
        // A null `companyIdentifierHex` keeps whatever value `COMPANY_IDENTIFIER` already holds.
        companyIdentifierHex?.let {
            COMPANY_IDENTIFIER = it
        }
        // Both managers are built on this one repository instance, and later calls reach the
        // network through `_meshConnection`.
        val meshRepository = NrfMeshRepository(application)
        _meshConnection = MeshConnectionManager(meshRepository)
        _meshMessage = MeshMessageManager(meshRepository)
        MeshLogger.debug(TAG, "mesh init success.")

        // This worker never exits, and each call to init starts another one. It waits for the
        // next queued message and sleeps after sending it, so queued messages go out at least
        // interval apart, while direct realSendMessage calls bypass this spacing.
        Executors.newCachedThreadPool().execute {
            while (true) {
                realSendMessage(_msgQueue.take())
                Thread.sleep(interval)
            }
        }
    }

    /**
     * Set provisioner address.
     * @param unicastAddress Provisioner address
     **/
    fun setProvisionUnicastAddress(unicastAddress: Int) {
        // Changes the address both on the selected provisioner and on the node that represents it,
        // found by provisioner UUID. Nothing happens when no network exists.
        val network = _meshConnection.getMeshNetwork()
        if (network != null) {
            val provisioner = network.selectedProvisioner
            provisioner.assignProvisionerAddress(unicastAddress)
            val selectNode = network.getNode(provisioner.provisionerUuid)
            if (selectNode != null) {
                selectNode.unicastAddress = unicastAddress
            }
        }
    }

    /**
     * Set mesh message sequence. Values from 0xFFFF00 on are reset to 0.
     * @param sequence Mesh message sequence.
     **/
    fun setMeshMessageSequence(sequence: Int) {
        val network = _meshConnection.getMeshNetwork()
        if (network != null) {
            val node = network.getNode(network.selectedProvisioner.provisionerUuid)
            if (node != null) {
                // 0xFFFF00 or higher is stored as 0, while 0xFFFEFF is stored unchanged. Nothing
                // is stored when there is no network or provisioner node.
                node.sequenceNumber =
                    if (sequence >= 0xFFFF00) 0 else sequence
            }
        }
    }

    /**
     * Get mesh message sequence.
     * @return message sequence
     **/
    fun getMeshMessageSequence(): Int {
        // Returns 0 when there is no network or provisioner node, which looks the same as a real
        // sequence of 0.
        val network = _meshConnection.getMeshNetwork()
        if (network != null) {
            val node = network.getNode(network.selectedProvisioner.provisionerUuid)
            if (node != null) {
                return node.sequenceNumber
            }
        }
        return 0
    }

    /**
     * Set mesh ivIndex.
     * @param ivIndex ivIndex
     **/
    fun setIvIndex(ivIndex: Int) {
        _meshConnection.setIvIndex(ivIndex)
    }

    /**
     * Get mesh ivIndex.
     * @return ivIndex
     **/
    fun getIvIndex(): Int {
        return _meshConnection.getIvIndex()
    }

    /**
     * Get current network key
     * @return network key
     **/
    fun getCurrentNetworkKey(): String? {
        val network = _meshConnection.getCurrentNetworkKey()
        return if (network != null) MeshParserUtils.bytesToHex(network.key, false) else null
    }

    /**
     * reset mesh network
     **/
    fun resetMeshNetwork() {
        // Scanning is stopped and connections are closed before the network state is reset.
        stopScan()
        disConnect()
        _meshConnection.resetMeshNetwork()
    }

    /**
     * import mesh network data
     * @param json network data
     * @param callback import result
     */
    @Throws(JSONException::class)
    fun importMeshNetwork(json: String, callback: (MeshState) -> Unit) {
        // An empty string fails at once without parsing. Malformed JSON, or a missing required
        // field such as a netKey's "key" or "appKeys", throws `JSONException` out of this method
        // instead of reaching the callback.
        if (json.isEmpty()) {
            callback.invoke(MeshState.FAIL)
            return
        }
        // Locks on the `MeshHelper` class object, so two imports cannot interleave their key and
        // node changes.
        synchronized(MeshHelper::class.java) {
            val jsonObject: JSONObject = JSONObject(json)
            MeshLogger.debug(TAG, "importMesh")
            val network = _meshConnection.getMeshNetwork()
            if (network != null) {
                // Each netKeys entry adds one network key paired with only the first string of its
                // appKeys, and its IVIndex, if present, is applied first. A key that already
                // exists makes `createNetworkKey` report `NET_KEY_EXIST`, which is only logged.
                if (jsonObject.has("netKeys")) {
                    val netKeysJson: JSONArray = jsonObject.getJSONArray("netKeys")
                    for (i in 0 until netKeysJson.length()) {
                        val netKeyJson: JSONObject = netKeysJson.getJSONObject(i)
                        if (netKeyJson.has("IVIndex")) {
                            setIvIndex(netKeyJson.getInt("IVIndex"))
                        }
                        val networkKey = netKeyJson.getString("key")
                        val appKey = netKeyJson.getJSONArray("appKeys")[0] as String
                        createNetworkKey(networkKey, appKey) {
                            MeshLogger.debug(
                                TAG,
                                "createKey: ${it.msg}"
                            )
                        }
                    }
                }
                if (jsonObject.has("nodes")) {
                    val nodesJson: JSONArray = jsonObject.getJSONArray("nodes")
                    if (nodesJson.length() > 0) {
                        val nodes = ArrayList<ProvisionedMeshNode>()
                        val updateNodes = ArrayList<ProvisionedMeshNode>()
                        // Snapshot of the existing nodes, used below to split imported nodes into
                        // updates and additions.
                        val localNodes = getAllNode()
                        for (i in 0 until nodesJson.length()) {
                            val nodeJson: JSONObject = nodesJson.getJSONObject(i)
                            // A node lacking deviceUUID, unicastAddress or appKeys is skipped with
                            // an error log, and the rest of the import continues.
                            if (!nodeJson.has("deviceUUID")) {
                                MeshLogger.error(TAG, "importNetwork() deviceUUID of the node do not exist")
                                continue
                            }

                            if (!nodeJson.has("unicastAddress")) {
                                MeshLogger.error(TAG, "importNetwork() unicastAddress of the node do not exist")
                                continue
                            }
                            if (!nodeJson.has("appKeys")) {
                                MeshLogger.error(TAG, "importNetwork() appKeys of the node do not exist")
                                continue
                            }

                            // Each appKeys entry names its key and netKey as hex strings. These
                            // resolve to indexes only if the keys are already in the network, for
                            // example from the netKeys section processed above.
                            val netKeyIndexes = ArrayList<NodeKey>()
                            val appKeyIndexes = ArrayList<NodeKey>()
                            val appKeys = nodeJson.getJSONArray("appKeys")
                            for (j in 0 until appKeys.length()) {
                                val appKeyJson: JSONObject = appKeys.getJSONObject(j)
                                val netKeyString = appKeyJson.getString("netKey")
                                val networkKey = getNetworkKey(netKeyString)
                                if (networkKey != null) {
                                    netKeyIndexes.add(NodeKey(networkKey.keyIndex, false))
                                }
                                val keyString = appKeyJson.getString("key")
                                val appKey = getApplicationKeyByString(keyString)
                                if (appKey != null) {
                                    appKeyIndexes.add(NodeKey(appKey.keyIndex, false))
                                }
                            }
                            // A node is imported only if at least one network key and one
                            // application key were resolved for it.
                            if (netKeyIndexes.isEmpty() || appKeyIndexes.isEmpty()) {
                                MeshLogger.error(TAG, "importNetwork() key not matched")
                                continue
                            }

                            val node = ProvisionedMeshNode()
                            // The address may be a hex string or a number: "0010" becomes 16,
                            // while the integer 16 is used as is. Any other type skips the node.
                            val addressObj: Any = nodeJson["unicastAddress"]
                            val addressInt = when (addressObj) {
                                is String -> {
                                    (addressObj as String).toInt(16)
                                }
                                is Int -> {
                                    (addressObj as Int)
                                }
                                else -> {
                                    MeshLogger.error(TAG, "importNetwork() abnormal unicastAddress: $addressObj")
                                    continue
                                }
                            }
                            node.unicastAddress = addressInt
                            node.meshUuid = network.selectedProvisioner.meshUuid
                            node.uuid = nodeJson.getString("deviceUUID")
                            node.companyIdentifier = COMPANY_IDENTIFIER
                            node.addedAppKeys = appKeyIndexes
                            node.addedNetKeys = netKeyIndexes
                            // An empty deviceKey string leaves the node's device key unset.
                            if (nodeJson.has("deviceKey")) {
                                val deviceKey = nodeJson.getString("deviceKey")
                                if (deviceKey.isNotEmpty()) {
                                    val deviceKeyArray = MeshParserUtils.toByteArray(deviceKey)
                                    node.deviceKey = deviceKeyArray
                                }
                            }
                            // deviceName takes precedence over name, and with neither the node
                            // keeps no name.
                            if (nodeJson.has("deviceName")) {
                                node.nodeName = nodeJson.getString("deviceName")
                            } else if (nodeJson.has("name")) {
                                node.nodeName = nodeJson.getString("name")
                            }

                            // Element j gets the address unicastAddress + j, so element 2 of a
                            // node at 0x0010 sits at 0x0012.
                            if (nodeJson.has("elements")) {
                                val elements = nodeJson.getJSONArray("elements")
                                for (j in 0 until elements.length()) {
                                    val elementJson: JSONObject = elements.getJSONObject(j)
                                    val meshModels = LinkedHashMap<Int, MeshModel>()
                                    if (elementJson.has("models")) {
                                        val models = elementJson.getJSONArray("models")
                                        for (k in 0 until models.length()) {
                                            val modelJson: JSONObject = models.getJSONObject(k)
                                            val modelString = modelJson.getString("modelId")
                                            // Ids longer than 8 characters are parsed as decimal,
                                            // and ids of 8 or fewer characters as hex, so "1002"
                                            // becomes 0x1002 (4098).
                                            val modelId = if (modelString.length > 8) {
                                                modelString.toInt()
                                            } else {
                                                modelString.toInt(16)
                                            }

                                            // Every model, whatever its id, is created as a
                                            // `VendorModel`.
                                            val vendorModel: MeshModel = VendorModel(modelId)
                                            val bind = modelJson.getJSONArray("bind")
                                            for (l in 0 until bind.length()) {
                                                val index = bind.getString(l)
                                                // Each bind entry is matched against application key
                                                // hex strings. If it matches none, each of the
                                                // node's resolved app key indexes is assigned in
                                                // turn instead.
                                                val appKey = getApplicationKeyByString(index)

                                                if (appKey != null) {
                                                    vendorModel.boundAppKeyIndex = appKey.keyIndex
                                                } else {
                                                    for (key in appKeyIndexes) {
                                                        vendorModel.boundAppKeyIndex = key.index
                                                    }
                                                }
                                            }
                                            // Models are keyed by model id, so a repeated id
                                            // within one element keeps only the last model.
                                            meshModels[vendorModel.modelId] = vendorModel
                                        }
                                    } else {
                                        // An element without models gets one vendor model with
                                        // `_modelId`, assigned each of the node's app key indexes.
                                        val vendorModel: MeshModel = VendorModel(_modelId)
                                        for (key in appKeyIndexes) {
                                            vendorModel.boundAppKeyIndex = key.index
                                        }
                                        meshModels[vendorModel.modelId] = vendorModel
                                    }
                                    val element = Element(
                                        node.unicastAddress + j,
                                        j,
                                        meshModels
                                    )
                                    node.elements[element.elementAddress] = element
                                }
                            } else {
                                // A node without elements gets a single element at its unicast
                                // address, holding one `_modelId` vendor model.
                                val vendorModel: MeshModel = VendorModel(_modelId)
                                for (key in appKeyIndexes) {
                                    vendorModel.boundAppKeyIndex = key.index
                                }
                                val meshModels = HashMap<Int, MeshModel>()
                                meshModels[vendorModel.modelId] = vendorModel
                                val element = Element(addressInt, 0, meshModels)
                                node.elements[element.elementAddress] = element
                            }

                            // Nodes the local list reports as contained are passed as updates. New
                            // ones get fixed `productIdentifier`, `versionIdentifier`, `crpl` and
                            // feature values plus the current time before being added.
                            if ((localNodes != null) && localNodes.contains(
                                    node
                                )
                            ) {
                                updateNodes.add(node)
                            } else {
                                node.productIdentifier = 0
                                node.versionIdentifier = 1
                                node.crpl = 0
                                node.timeStamp = System.currentTimeMillis()
                                node.nodeFeatures =
                                    Features(1, 1, 1, 1)
                                nodes.add(node)
                            }
                        }

                        network.importProvisionedMeshNode(
                            nodes,
                            updateNodes
                        )

                        // FAIL here means the nodes array had entries but every one was skipped.
                        // An absent or empty nodes array still reports SUCCESS.
                        if (nodes.isEmpty() && updateNodes.isEmpty()) {
                            callback.invoke(MeshState.FAIL)
                        } else {
                            callback.invoke(MeshState.SUCCESS)
                        }
                    } else {
                        callback.invoke(MeshState.SUCCESS)
                    }
                } else {
                    callback.invoke(MeshState.SUCCESS)
                }
            } else {
                // `NOT_INIT` is reported only when no network exists. Problems in the netKeys
                // section never change the callback result.
                callback.invoke(MeshState.NOT_INIT)
            }
        }
    }

    /**
     * Create network key&application key
     * @param networkKey network key String
     * @param applicationKey default is null
     * @param callback call when complete
     */
    fun createNetworkKey(
        networkKey: String,
        applicationKey: String? = null,
        callback: (MeshState) -> Unit
    ) {
        // A blank key returns `PARAMETER_EMPTY`. The hex is uppercased before conversion, so
        // "aabb" and "AABB" give the same bytes.
        if (networkKey.isBlank()) {
            callback.invoke(MeshState.PARAMETER_EMPTY)
            return
        }
        val network = _meshConnection.getMeshNetwork()
        if (network == null) {
            callback.invoke(MeshState.NOT_INIT)
            return
        }
        val networkKeyObj =
            network.createNetworkKey()
        networkKeyObj.key = MeshParserUtils.toByteArray(networkKey.uppercase())
        // The duplicate check runs before `addNetKey`, so an existing key leaves the network
        // unchanged.
        if (network.isNetKeyExists(networkKeyObj.key)) {
            callback.invoke(MeshState.NET_KEY_EXIST)
            return
        }
        network.addNetKey(networkKeyObj)

        // When `applicationKey` is null or blank, the key that `createAppKey` produced is kept.
        val appKeyObj =
            network.createAppKey()
        if (!applicationKey.isNullOrBlank()) {
            appKeyObj.key =
                MeshParserUtils.toByteArray(applicationKey.uppercase())
        }
        appKeyObj.boundNetKeyIndex = networkKeyObj.keyIndex
        // This check runs after `addNetKey`, so `APP_KEY_EXIST` leaves the new network key in the
        // network without an app key bound to it.
        if (network.isAppKeyExists(appKeyObj.key)) {
            callback.invoke(MeshState.APP_KEY_EXIST)
            return
        }

        network.addAppKey(appKeyObj)
        callback.invoke(MeshState.SUCCESS)
    }

    /**
     * Set current network key
     * @param networkKey network key String
     */
    fun setCurrentNetworkKey(networkKey: String) {
        // Without a network the call is only logged, and no error reaches the caller.
        if (_meshConnection.getMeshNetwork() == null) {
            MeshLogger.debug(TAG, "setCurrentNetworkKey() failed,MeshNetwork not exist")
            return
        }
        MeshLogger.debug(TAG, "setCurrentNetworkKey()")
        _meshConnection.getMeshNetwork()!!.setCurrentNetworkKey(networkKey)
    }

    /**
     * Get network key
     * @param networkKey network key hex string
     * @return matching networkKey, null if none
     */
    fun getNetworkKey(networkKey: String): NetworkKey? {
        val network = _meshConnection.getMeshNetwork()
        if (network != null) {
            // Compares hex text ignoring case, so the argument may be in upper or lower case.
            // Returns the first match.
            for (key in network.netKeys.orEmpty()) {
                if (MeshParserUtils.bytesToHex(key.key, false)
                        .equals(networkKey, ignoreCase = true)
                ) {
                    return key
                }
            }
        }
        return null
    }

    /**
     * Get application key
     * @param applicationKey application key hex string
     * @return matching applicationKey, null if none
     */
    private fun getApplicationKeyByString(applicationKey: String): ApplicationKey? {
        // Same hex, case-insensitive match as `getNetworkKey`, but over application keys.
        val network = _meshConnection.getMeshNetwork()
        if (network != null) {
            for (key in network.appKeys.orEmpty()) {
                if (MeshParserUtils.bytesToHex(key.key, false)
                        .equals(applicationKey, ignoreCase = true)
                ) {
                    return key
                }
            }
        }
        return null
    }

    /**
     * Returns the app keys bound to the network key given as hex. An unknown network key or a
     * missing network gives an empty list.
     */
    private fun getAppKey(networkKey: String): List<ApplicationKey> {
        val appKeyList: MutableList<ApplicationKey> = ArrayList()
        val network = getNetworkKey(networkKey.uppercase())
        val meshNetwork = _meshConnection.getMeshNetwork()
        if (meshNetwork != null) {
            for (appKey in meshNetwork.appKeys.orEmpty()) {
                if (network != null) {
                    if (appKey.boundNetKeyIndex == network.keyIndex) {
                        appKeyList.add(appKey)
                    }
                }
            }
        }
        return appKeyList
    }

    /**
     * 获取应用key
     * @param networkKey 查询该网络密钥绑定的应用密钥，为空时返回空列表
     * @return 获取可用的应用密钥
     */
    fun getApplicationKey(networkKey: String): MutableList<String> {
        // Unlike `getAppKey`, this matches the network key by bytes after converting the string
        // with `toByteArray`, and returns the bound app keys as hex strings.
        if (networkKey.isBlank()) {
            return mutableListOf()
        }
        val appKeyList: MutableList<String> = ArrayList()
        val meshNetwork = _meshConnection.getMeshNetwork()
        if (meshNetwork != null) {
            val network = meshNetwork.netKeys?.firstOrNull {
                it.key.contentEquals(MeshParserUtils.toByteArray(networkKey))
            }
            if (network != null) {
                for (appKey in meshNetwork.appKeys.orEmpty()) {
                    if (appKey.boundNetKeyIndex == network.keyIndex) {
                        val hex = MeshParserUtils.bytesToHex(appKey.key, false)
                        appKeyList.add(hex)
                    }
                }
            }
        }
        return appKeyList
    }

    /**
     * 获取所有设备节点
     * @return 所有已配网设备
     */
    fun getAllNode(): List<ProvisionedMeshNode>? {
        // Null when the network does not exist, which is different from an empty list.
        return _meshConnection.getMeshNetwork()?.nodes
    }

    /**
     * 获取节点
     * @param unicastAddress 可用设备单播地址
     * @return 设备节点
     */
    fun getNode(unicastAddress: Int): ProvisionedMeshNode? {
        return _meshConnection.getMeshNetwork()?.getNode(unicastAddress)
    }

    /**
     * Looks a node up by UUID string. Returns null when either the network or the node is missing.
     */
    fun getNode(uuid: String): ProvisionedMeshNode? {
        return _meshConnection.getMeshNetwork()?.getNode(uuid)
    }

    /**
     * 删除单个设备
     * @param node 要删除的设置节点
     * @param callback  返回码，  [MeshState]#SUCCESS: 删除成功
     */
    fun deleteNode(node: ProvisionedMeshNode, callback: ((MeshState) -> Unit)? = null) {
        // FAIL covers both a missing network and a false result from `deleteNode`. The callback is
        // optional.
        var deleted = false
        val network = _meshConnection.getMeshNetwork()
        if (network != null) {
            deleted = network.deleteNode(node)
        }
        callback?.invoke(if (deleted) MeshState.SUCCESS else MeshState.FAIL)
    }

    /**
     * 重置单个设备
     * @param node 要重置的设备节点
     * @param callback  返回码，  [MeshState]#SUCCESS: 成功
     */
    fun resetNode(
        node: ProvisionedMeshNode,
        callback: ((MeshState, Map<String, Any>?) -> Unit)? = null
    ) {
        // The cache key is 0x804A in hex, an underscore, then the address in decimal, so address 3
        // gives "804A_3". The message goes straight through `realSendMessage`, bypassing the
        // queue, with timeout on, retry off and automatic callback removal off.
        val cacheKey = String.format("%02X_" + node.unicastAddress, 0x804A)
        val configReset = MeshMsgSender(
            node.unicastAddress,
            ConfigNodeReset(),
            cacheKey,
            callback,
            TIMEOUT_MILLIS,
            true,
            false,
            false
        )
        realSendMessage(configReset)
    }

    /**
     * 获取Gatt代理
     * @param uuid 可用设备UUID
     * @param callback  匹配结果，  [MeshState]对应MeshState #SUCCESS: 成功
     */
    fun getGattProxyStatus(uuid: String, callback: (MeshState, Map<String, Any>?) -> Unit) {
        // A missing node reports `NODE_NOT_EXIST` without sending. Otherwise the request goes out
        // directly with a 2000 ms timeout, for example under key "8014_2" for address 2, with the
        // sender's other options at their defaults.
        val node = getNode(uuid)
        if (node == null) {
            callback.invoke(MeshState.NODE_NOT_EXIST, null)
            return
        }
        val cacheKey = String.format("%02X_" + node.unicastAddress, 0x8014)
        realSendMessage(
            MeshMsgSender(
                node.unicastAddress,
                ConfigProxyGet(),
                cacheKey,
                callback,
                2000L
            )
        )
    }

    /**
     * 创建组
     * @param groupAdd 可用设备组地址[0xc000,0xfeff]
     * @param groupName 组名，默认为空
     * @return 结果，true：成功完成
     */
    fun createGroup(groupAdd: Int, groupName: String? = null): Boolean {
        MeshLogger.debug(TAG, "createGroup() groupAdd: $groupAdd")
        // The accepted range is 0xC000 to 0xFEFF inclusive, and any other address returns false
        // after logging.
        return if (groupAdd >= 0xC000 && groupAdd <= 0xFEFF) {
            try {
                // An existing group is not recreated. Its address is only added to the proxy
                // filter again, and true is returned.
                val group = getGroup(groupAdd)
                if (group != null) {
                    val address =
                        MeshAddress.formatAddress(groupAdd, false)
                    addPoxyFilter(address)
                    return true
                } else {
                    val network = _meshConnection.getMeshNetwork()
                    if (network != null) {
                        val provisioner = network.selectedProvisioner
                        // The whole range 0xC000 to 0xFEFF is added to the selected provisioner on
                        // every creation, before the group is created.
                        val range = AllocatedGroupRange(0xC000, 0xFEFF)
                        provisioner.addRange(range)
                        // Without a name, the group is named by its address in four hex digits, so
                        // 0xC001 gives "C001".
                        val b = groupName.isNullOrEmpty()
                        val group = network.createGroup(
                            provisioner, groupAdd,
                            if (b) String.format("%04X", groupAdd) else groupName
                        )
                        // A null from `createGroup` or a false from `addGroup` gives false, and
                        // the proxy filter is then left unchanged.
                        val isSuccess = group != null && network.addGroup(group)
                        if (isSuccess) {
                            val address =
                                MeshAddress.formatAddress(groupAdd, false)
                            addPoxyFilter(address)
                        }
                        return isSuccess
                    }
                    false
                }
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                false
            }
        } else {
            MeshLogger.error(TAG, "address must range from 0xC000 to 0xCFFF")
            false
        }
    }

    /**
     * Remove group information from provisioner
     * @param groupAdd group address
     */
    fun removeGroup(groupAdd: Int) {
        // Does nothing if the group or the network is missing, and returns no result either way.
        val group = getGroup(groupAdd)
        if (group != null) {
            val network = _meshConnection.getMeshNetwork()
            if (network != null) {
                network.removeGroup(group)
            }
        }
    }

    /**
     * The formatted address is turned back into bytes, and its first two bytes form a single
     * `AddressArray` entry. The message is queued with an empty callback key and destination 0, so
     * no reply callback is registered.
     */
    private fun addPoxyFilter(address: String) {
        val bytes = MeshParserUtils.toByteArray(address)
        MeshLogger.debug(
            TAG,
            "addPoxyFilter() address: " + MeshParserUtils.bytesToHex(bytes, false)
        )
        sendMessage(
            "",
            0,
            ProxyConfigAddAddressToFilter(
                arrayListOf(
                    AddressArray(
                        bytes[0],
                        bytes[1]
                    )
                )
            )
        )
    }

    /**
     * Get Group by group address
     * @param groupAddr group address
     * @return If not available, return NULL
     */
    fun getGroup(groupAddr: Int): Group? {
        val network = _meshConnection.getMeshNetwork()
        return network?.getGroup(groupAddr)
    }

    /**
     * Scan surrounding devices
     **/
    fun startScan() {
        _meshConnection.startScan()
    }

    /**
     * stop device scan
     **/
    fun stopScan() {
        _meshConnection.stopScan()
    }

    /**
     * Get a currently available node address
     * @return An available address, -1 if the network does not exist
     */
    fun getNextAvailableUnicastAddress(): Int {
        // Asks for an address with room for exactly one element within the selected provisioner's
        // range. Returns -1 when no network exists.
        val mNetwork = _meshConnection.getMeshNetwork()
        if (mNetwork != null) {
            val provisioner =
                mNetwork.selectedProvisioner
            val elementCount: Int = 1
            return mNetwork.nextAvailableUnicastAddress(elementCount, provisioner)
        }
        return -1
    }

    /**
     * 设置未配网设备的单播地址
     * @param uuid 设备uuid
     * @param unicastAddress 设备地址
     * @param callback  设置结果，  [MeshState]#SUCCESS: 成功设置
     */
    fun setUnprovisionedNodeUnicastAddress(
        uuid: String,
        unicastAddress: Int,
        callback: (MeshState) -> Unit
    ) {
        // Formatted only for the log line, so 5 gives "0005".
        val address = String.format("%04X", unicastAddress)
        MeshLogger.info(TAG, "setUnprovisionedNodeUnicastAddress() $address")
        //Valid address: [DEFAULT_UNICASET_ADDRESS,0x7fff]
        if (unicastAddress < MeshAddress.DEFAULT_UNICASET_ADDRESS || unicastAddress > 0x7FFF) {
            callback.invoke(MeshState.PROVISIONING_UNICAST_ADDRESS_INVALID)
        } else {
            //Check if the unicast address is already used
            if (getNode(unicastAddress) == null) {
                _meshConnection.setUnprovisionedNodeUnicastAddress(
                    uuid,
                    unicastAddress
                )
                callback.invoke(MeshState.SUCCESS)
            } else {
                callback.invoke(MeshState.PROVISIONING_UNICAST_ADDRESS_USED)
            }
        }
    }

    /**
     * Connect, identify and provision the device, then bind the application key.
     * @param device
     * @param callback  配网结果，  [MeshState]#SUCCESS: 配网成功
     */
    fun deviceProvisioning(device: ExtendedBluetoothDevice, callback: (MeshState) -> Unit) {
        // Each step runs only after the previous one reports SUCCESS. The first non-SUCCESS state
        // goes to the callback and ends the chain, and `bindApplicationKey` delivers the final
        // result.
        connect(device) {
            MeshLogger.debug(TAG, "deviceProvisioning() state: ${it.msg}")
            if (it == MeshState.SUCCESS) {
                identifyNode(device) { state, _ ->
                    if (state == MeshState.SUCCESS) {
                        // This chain always uses `NO_OOB_AUTHENTICATION`. Other methods need
                        // `startProvision` called directly.
                        startProvision(
                            device,
                            AuthenticationOOBMethods.NO_OOB_AUTHENTICATION
                        ) { provisionState, _ ->
                            if (provisionState == MeshState.SUCCESS) {
                                // `identifyNode` forwards to the connection manager only when the
                                // uuid is non-empty, so reaching this point implies the uuid was
                                // set.
                                val uuid = device.uuid!!
                                bindApplicationKey(uuid, callback)
                            } else {
                                callback(provisionState)
                            }
                        }
                    } else {
                        callback.invoke(state)
                    }
                }
            } else {
                callback.invoke(it)
            }
        }
    }

    /**
     * Connect mesh proxy node
     * @param device ([ExtendedBluetoothDevice])
     * @param callback  连接结果，  [MeshState]#SUCCESS: 连接成功
     */
    fun connect(device: ExtendedBluetoothDevice, callback: (MeshState) -> Unit) {
        _meshConnection.connect(device, callback)
    }

    /**
     * 识别可用设备，已存在的同uuid节点会先被删除
     * @param device [ExtendedBluetoothDevice] to be identified
     * @param callback 识别结果，  [MeshState]#SUCCESS: 识别到设备。
     */
    fun identifyNode(
        device: ExtendedBluetoothDevice,
        callback: (MeshState, Map<String, Any>?) -> Unit
    ) {
        // A null or empty uuid returns `UUID_EMPTY`. A node already stored under the same uuid is
        // deleted first, without reporting the delete result.
        val uuid = device.uuid
        if (uuid.isNullOrEmpty()) {
            callback.invoke(MeshState.UUID_EMPTY, null)
        } else {
            val node = getNode(uuid)
            if (node != null) {
                deleteNode(node)
            }
            _meshConnection.identifyNode(device, callback)
        }
    }

    /**
     * 开始配网，在识别到设备后调用该方法。
     * @param device 配网设备
     * @param authMethod 身份验证方式
     * @param callback 配网结果，  [MeshState]#SUCCESS: 配网成功
     * @see sendProvisioningAuthentication
     * @see sendProvisioningConfirmation
     * @see sendProvisioningData
     * @see bindApplicationKey
     */
    fun startProvision(
        device: ExtendedBluetoothDevice,
        authMethod: AuthenticationOOBMethods,
        callback: (MeshState, Map<String, Any>?) -> Unit
    ) {
        _meshConnection.startProvisioning(device, authMethod, callback)
    }

    /**
     * 手动发送身份验证
     * @param authentication 身份码
     */
    fun sendProvisioningAuthentication(uuid: String, authentication: String) {
        // Forwards the code for the device identified by uuid. Any result arrives through the
        // `startProvision` callback path, not here.
        _meshConnection.sendProvisioningAuthentication(uuid, authentication)
    }

    /**
     * 手动发送配网确认码
     * @param provisioningConfirmationValue 确认码
     * @param provisioningRandomConfirmationValue 随机数
     */
    fun sendProvisioningConfirmation(
        uuid: String,
        provisioningConfirmationValue: String,
        provisioningRandomConfirmationValue: String
    ) {
        _meshConnection.sendProvisioningConfirmation(
            uuid,
            provisioningConfirmationValue,
            provisioningRandomConfirmationValue
        )
    }

    /**
     * 手动发送配网
     */
    fun sendProvisioningData(uuid: String) {
        _meshConnection.sendProvisioningData(uuid)
    }

    /**
     * 绑定应用key
     * @param uuid 设备的uuid
     * @param callback 绑定的结果，  [MeshState]#SUCCESS: 配网成功
     */
    fun bindApplicationKey(uuid: String, callback: (MeshState) -> Unit) {
        // Needs an existing node, a current network key and at least one app key bound to that
        // key. Each missing piece ends the call with its own `MeshState`.
        val node = getNode(uuid)
        if (node == null) {
            callback.invoke(MeshState.NODE_NOT_EXIST)
            return
        }
        val networkKey = _meshConnection.getCurrentNetworkKey()
        if (networkKey == null) {
            MeshLogger.debug(TAG, MeshState.NET_KEY_NOT_EXIST.msg)
            callback.invoke(MeshState.NET_KEY_NOT_EXIST)
            return
        }
        val netKey = MeshParserUtils.bytesToHex(networkKey.key, false)
        // The key is turned into hex so that `getAppKey` can match it by string.
        val appKeys = getAppKey(netKey)
        if (appKeys.isEmpty()) {
            callback.invoke(MeshState.APP_KEY_NOT_EXIST)
            return
        }
        //Enable indications
        _meshConnection.enableIndications(uuid)

        //Use the first appKey
        val appKey = appKeys[0]
        val cacheKey = String.format("%02X_" + node.unicastAddress, 0x8003)
        // Sent directly under a key such as "8003_4" for address 4. Indications are disabled as
        // soon as `realSendMessage` returns, not when the reply arrives.
        realSendMessage(
            MeshMsgSender(
                node.unicastAddress,
                ConfigAppKeyAdd(networkKey, appKey),
                cacheKey,
                { status, _ ->
                    MeshLogger.debug(TAG, "bindApplicationKey() ${status.msg}")
                    // Only a SUCCESS reply continues to composition data. Any other status is
                    // replaced by `PROVISIONING_BIND_APP_KEY_FAILED`.
                    if (status == MeshState.SUCCESS) {
                        getCompositionData(
                            node,
                            appKey.keyIndex,
                            callback
                        )
                    } else {
                        callback.invoke(MeshState.PROVISIONING_BIND_APP_KEY_FAILED)
                    }
                },
                5000L
            )
        )
        //Disable indications
        _meshConnection.disableIndications(uuid)
    }

    /**
     * Requests composition data. On SUCCESS it assigns `appKeyIndex` to every model of every
     * element the node object holds, then reports SUCCESS. Any other status becomes
     * `PROVISIONING_CONFIG_COMPOSITION_DATA_FAILED`.
     */
    private fun getCompositionData(node: ProvisionedMeshNode, appKeyIndex: Int, callback: (MeshState) -> Unit) {
        // Formatting the byte 2 with %02X gives "02", so for address 4 the key is "02_4".
        val cacheKey = String.format("%02X_" + node.unicastAddress, 2.toByte())
        realSendMessage(
            MeshMsgSender(
                node.unicastAddress,
                ConfigCompositionDataGet(),
                cacheKey,
                { status, _ ->
                    MeshLogger.debug(TAG, "getCompositionData() ${status.msg}")
                    if (status == MeshState.SUCCESS) {
                        // Reads elements from the node object captured when binding started, and
                        // updates its models in place.
                        val elements = node.elements
                        if (elements != null) {
                            for (e in elements.entries) {
                                val element: Element = e.value
                                val meshModels = element.meshModels
                                if (meshModels != null) {
                                    for (m in meshModels.entries) {
                                        m.value?.boundAppKeyIndex = appKeyIndex
                                    }
                                }
                            }
                        }
                        callback.invoke(MeshState.SUCCESS)
                    } else {
                        callback.invoke(
                            MeshState.PROVISIONING_CONFIG_COMPOSITION_DATA_FAILED
                        )
                    }
                },
                5000L
            )
        )
    }

    /**
     * 销毁配网数据
     * @param uuid 需要销毁的设备UUID
     */
    fun destroyProvisioningData(uuid: String? = null) {
        // A null uuid is passed through unchanged to the connection manager.
        _meshConnection.destroyProvisioningData(uuid)
    }

    /**
     * Is the current device connected to the mesh network proxy node
     * @return Proxy status
     **/
    fun isConnected(): Boolean {
        return _meshConnection.isConnectedToProxy()
    }

    /**
     * disconnect device
     * @param uuid 要断开的设备uuid
     **/
    fun disConnect(uuid: String? = null) {
        // With no argument, null is passed to the connection manager.
        _meshConnection.disConnect(uuid)
    }

    fun getBleMeshManagerList(): List<BleMeshManager> {
        return _meshConnection.getBleMeshManagerList()
    }

    /**
     * 发送mesh指令，并在需要时登记回调
     * @param meshMsgSender 发送的消息
     **/
    private fun realSendMessage(meshMsgSender: MeshMsgSender) {
        // Runs only while a sequence callback is subscribed. At 0xFFF00 or above, the sequence is
        // forced to 0 and 0 is reported. Otherwise it is reported once it has grown by
        // `meshMsgSequenceUpdateInterval` since the last report: with interval 50 and
        // `oldSequence` 100, sequence 149 is not reported but 150 is.
        if (_msgSequenceUpdateCallback != null) {
            val sequence = getMeshMessageSequence()
            if (sequence >= 0xFFF00) {
                setMeshMessageSequence(0)
                oldSequence = 0
                _msgSequenceUpdateCallback!!.invoke(0)
            } else if (sequence - oldSequence >= meshMsgSequenceUpdateInterval) {
                oldSequence = sequence
                _msgSequenceUpdateCallback!!.invoke(sequence)
            }
        }
        val key: String = meshMsgSender.key
        // A reply callback is registered with `MeshHandler` only when both a non-empty key and a
        // callback exist, and registration happens before the PDU is sent.
        if (key.isNotEmpty() && meshMsgSender.callback != null) {
            MeshHandler.addRunnable(meshMsgSender)
        }
        // Called both from the queue worker thread and directly on caller threads, so the sequence
        // bookkeeping above can run on more than one thread.
        _meshMessage.sendMeshPdu(meshMsgSender.dst, meshMsgSender.message)
    }

    /**
     * 发送mesh指令
     * @param callbackKey 需要接收回复时传入的key，用于接收回复后回调
     * @param dst 目标地址
     * @param message 要发送的数据
     * @param callback 发送信息状态的回调，     [MeshState]对应
     * @param timeout 是否在发送命令后启动定时
     * @param retry 当收不到回复时，是否支持重新发送
     * @param timeoutMillis 超时时间
     * @param isAutoRemoveCallback 是否自动清除回调
     * @param isUseMeshMsgQueue 是否使用mesh消息队列
     **/
    internal fun sendMessage(
        callbackKey: String,
        dst: Int,
        message: MeshMessage,
        callback: ((MeshState, Map<String, Any>?) -> Unit)? = null,
        timeout: Boolean = false,
        retry: Boolean = false,
        timeoutMillis: Long = TIMEOUT_MILLIS,
        isAutoRemoveCallback: Boolean = true,
        isUseMeshMsgQueue: Boolean = true
    ) {
        // The argument order here is the `MeshMsgSender` order used elsewhere: destination,
        // message, key, callback, timeout in milliseconds, timeout flag, retry flag, auto-remove
        // flag.
        val meshOperate = MeshMsgSender(
            dst,
            message,
            callbackKey,
            callback,
            timeoutMillis,
            timeout,
            retry,
            isAutoRemoveCallback
        )
        // Queued messages go out from the init worker, spaced by its interval. Direct sends run at
        // once on the caller's thread.
        if (isUseMeshMsgQueue) {
            _msgQueue.offer(meshOperate)
        } else {
            realSendMessage(meshOperate)
        }
    }

    /**
     * 发送设备消息。未传tid时自动生成
     * @param uuid 设备uuid
     * @param elementIndex 设备单元索引，不是单元地址
     * @param opcode 操作符
     * @param paramHex 16进制参数
     * @param callback 发送消息状态的回调，     [MeshState]对应
     * @param timeout 是否在发送命令后启动定时
     * @param retry 当收不到回复时，是否支持重新发送
     * @param timeoutMillis 超时时间
     * @param tid 自定义tid
     * @param networkKey 指定使用该网络密钥的应用密钥发送，如不指定，则使用设备绑定的第一个APPKey进行发送。
     * @param isUseMeshMsgQueue 是否使用mesh消息队列
     * @param isSegmentedMessage 是否发送为应答消息
     **/
    fun sendDeviceMessage(
        uuid: String,
        elementIndex: Int,
        opcode: String,
        paramHex: String,
        callback: ((MeshState, Map<String, Any>?) -> Unit)? = null,
        timeout: Boolean = false,
        retry: Boolean = false,
        timeoutMillis: Long = TIMEOUT_MILLIS,
        tid: String? = null,
        networkKey: String? = null,
        isUseMeshMsgQueue: Boolean = true,
        isSegmentedMessage: Boolean = false
    ) {
        // Checks run in this order: connection, node, element, vendor model, app key. The first
        // failure goes to the callback with null data, and nothing is sent.
        if (!isConnected()) {
            callback?.invoke(MeshState.DISCONNECTED, null)
            return
        }
        val node = getNode(uuid)
        if (node == null) {
            callback?.invoke(MeshState.NODE_NOT_EXIST, null)
            return
        }
        // `elementIndex` is a position among the node's element map values, not an address. The
        // destination below adds it to the unicast address, so index 1 on node 0x0010 sends to
        // 0x0011.
        val element: Element? = node.elements?.values?.elementAtOrNull(elementIndex)
        if (element == null) {
            MeshLogger.error(TAG, "sendMeshPdu() elementIndex: $elementIndex")
            callback?.invoke(MeshState.ELEMENT_NOT_EXIST, null)
            return
        }
        // Only the vendor model with id `_modelId` is used, and other models on the element are
        // ignored.
        val model: MeshModel? = element.meshModels?.get(_modelId)
        if (model == null || model !is VendorModel) {
            callback?.invoke(MeshState.MODEL_NOT_EXIST, null)
            return
        }
        var applicationKey: ApplicationKey?
        if (networkKey.isNullOrBlank()) {
            // Without a `networkKey`, the first app key index bound to the model selects the key.
            val appKeyIndexes: List<Int>? = model.boundAppKeyIndexes
            if (appKeyIndexes == null || appKeyIndexes.isEmpty()) {
                MeshLogger.error(TAG, MeshState.MODEL_NOT_BOUND_APP_KEY.msg)
                callback?.invoke(MeshState.MODEL_NOT_BOUND_APP_KEY, null)
                return
            }
            val meshNetwork = _meshConnection.getMeshNetwork()
            applicationKey = meshNetwork?.getAppKey(appKeyIndexes[0])
        } else {
            MeshLogger.debug(TAG, "sendMeshPdu() designated networkKey")
            // With a `networkKey`, the first app key bound to that network key is used, whatever
            // the model is bound to.
            applicationKey = getAppKey(networkKey).firstOrNull()
        }

        if (applicationKey == null) {
            callback?.invoke(MeshState.APP_KEY_NOT_EXIST, null)
            return
        }
        MeshLogger.debug(
            TAG,
            "sendMeshPdu() uuid: $uuid,opCode: $opcode,tid: $tid,~~isSegmentedMessage: $isSegmentedMessage"
        )
        MeshLogger.debug(TAG, "~~~~")
        // A caller-supplied tid is used unchanged, and otherwise a fresh one is drawn. The payload
        // hex is the tid followed by `paramHex`, so tid "05" and param "0100" give "050100".
        val isNewTid: Boolean = tid.isNullOrBlank()
        val sendTid = if (isNewTid) MeshMessageUtil.getNextMeshMessageTid() else tid
        val msg = sendTid + paramHex
        MeshLogger.debug(TAG, "send param:$msg")
        // `isSegmentedMessage` picks the acked or the unacked vendor message. The opcode string is
        // parsed as hex.
        val ack: MeshMessage = if (isSegmentedMessage) {
            VendorModelMessageAcked(applicationKey,
                model.modelId, model.companyIdentifier, opcode.toInt(16), MeshParserUtils.toByteArray(msg))
        } else {
            VendorModelMessageUnacked(applicationKey,
                model.modelId, model.companyIdentifier, opcode.toInt(16), MeshParserUtils.toByteArray(msg))
        }
        // Opcode "12" gets an empty key, so `realSendMessage` registers no callback for it. Other
        // opcodes key the callback by tid and uuid.
        val callbackKey = if ("12" == opcode) "" else MeshMessageUtil.generateCallbackKey(sendTid!!, uuid)
        // `isAutoRemoveCallback` receives `isNewTid`, so a callback for a caller-supplied tid is
        // not removed automatically.
        sendMessage(
            callbackKey,
            node.unicastAddress + elementIndex,
            ack,
            callback,
            timeout,
            retry,
            timeoutMillis,
            isNewTid,
            isUseMeshMsgQueue
        )
    }

    /**
     * 发送组消息
     * @param groupAdd 组地址
     * @param opcode 操作符
     * @param hex 发送的参数
     * @param sendCount  发送次数
     **/
    fun sendGroupMessage(groupAdd: Int, opcode: String, hex: String, sendCount: Int = 1) {
        // Failures in this method are only logged, because it has no callback.
        val networkKey = getCurrentNetworkKey()
        if (networkKey.isNullOrEmpty()) {
            MeshLogger.debug(TAG, MeshState.NET_KEY_NOT_EXIST.msg)
            return
        }
        // The current network key's hex is matched case-insensitively through `getAppKey`, and the
        // first bound app key is used.
        val appKeys = getAppKey(networkKey)
        if (appKeys.isEmpty()) {
            MeshLogger.debug(
                TAG,
                "sendGroupMessage() " + MeshState.APP_KEY_NOT_EXIST.msg
            )
            return
        }
        val meshAddress = String.format("%04X", groupAdd)
        MeshLogger.debug(
            TAG,
            "sendGroupMessage() meshAddress: $meshAddress,opCode: $opcode,sendCount: $sendCount"
        )
        // One tid is drawn for all repeats, so every copy carries the same payload.
        val tid = MeshMessageUtil.getNextMeshMessageTid()
        val param = tid + hex
        //Use the first appKey
        val appKey = appKeys[0]
        // Uses `_modelId` and `COMPANY_IDENTIFIER` directly, not a model looked up on a node.
        val ack = VendorModelMessageUnacked(
            appKey, _modelId,
            COMPANY_IDENTIFIER, opcode.toInt(16), MeshParserUtils.toByteArray(param)
        )
        // Each repeat enqueues the same message object with an empty key and no callback, and the
        // queue worker spaces the copies by its interval.
        CoroutineScope(Dispatchers.IO).launch {
            repeat(sendCount) {
                sendMessage("", groupAdd, ack)
            }
        }
    }

    /**
     * 订阅扫描数据监听
     * @param scanListener 扫描结果监听
     */
    fun subscribeScanDataListener(scanListener: AbsScanListener) {
        // Registration is delegated to the connection manager, which delivers scan results to the
        // listener.
        _meshConnection.subscribeScanDataListener(scanListener)
    }

    /**
     * 取消订阅扫描数据监听
     * @param scanListener 扫描结果监听
     */
    fun unSubscribeScanDataListener(scanListener: AbsScanListener) {
        _meshConnection.unSubscribeScanDataListener(scanListener)
    }

    /**
     * A single slot: subscribing replaces any previous listener, and unsubscribing clears it.
     */
    internal var deviceMeshMsgCallback: ((Map<String, Any>) -> Unit)? = null

    /**
     * 订阅设备消息
     * @param callback 消息监听
     */
    fun subscribeDeviceMeshMessage(callback: (Map<String, Any>) -> Unit) {
        deviceMeshMsgCallback = callback
    }

    /**
     * 取消订阅设备消息
     */
    fun unSubscribeDeviceMeshMessage() {
        deviceMeshMsgCallback = null
    }

    /**
     * 订阅连接监听回复
     * @param callback 连接监听回复
     */
    fun subscribeConnectState(callback: ((MeshState) -> Unit)) {
        _meshConnection.setConnectStateCallback(callback)
    }

    /**
     * 取消订阅连接回复
     */
    fun unSubscribeConnectState() {
        _meshConnection.removeConnectListener()
    }

    /**
     * 订阅mesh消息sequence状态。sequence变化达到sequenceUpdateInterval后回调，
     * sequence达到0xFFF00时重置为0并回调0
     * @param sequenceUpdateInterval 更新间隔
     * @param callback 更新回调
     */
    fun subscribeMeshMessageSequenceState(
        sequenceUpdateInterval: Int,
        callback: ((msgSequence: Int) -> Unit)
    ) {
        // Setting the callback turns on the sequence checks in `realSendMessage`. `oldSequence` is
        // left as it is, so the first report comes once the sequence is an interval above the last
        // reported value.
        _msgSequenceUpdateCallback = callback
        meshMsgSequenceUpdateInterval = sequenceUpdateInterval
    }

    /**
     * 注册本地IV index变化监听
     * @param listener 当ivIndex本地值更新时回调
     */
    fun registerIndexChangedListener(listener: (Int) -> Unit) {
        // The listener is handed to the connection manager, which calls it when the local IV index
        // value changes.
        _meshConnection.setIvIndexChangeListener(listener)
    }
}
