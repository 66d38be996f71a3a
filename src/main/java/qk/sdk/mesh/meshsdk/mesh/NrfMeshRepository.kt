/*
 * Wraps the Nordic mesh library's MeshManagerApi and a set of BleMeshManager GATT connections into
 * one repository that scans, connects, provisions and relays mesh messages. Scan results go from
 * the BLE scanner into parseScanData, which routes them by advertised service UUID to subscribed
 * listeners. Each connection is kept in bleMeshManagerMap under an uppercase device UUID or the
 * proxy key. tempMacUUIDMap turns the MAC address in GATT callbacks back into that UUID, so
 * connection events and incoming PDUs reach the right provisioning handler. Outgoing PDUs from
 * MeshManagerApi return through sendProvisioningPdu and onMeshPduCreated, which pick a connection
 * from the map, and the mesh network is usable only after onNetworkLoaded has run.
 */
package qk.sdk.mesh.meshsdk.mesh

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.ParcelUuid

import java.util.Calendar
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import no.nordicsemi.android.mesh.IvIndex
import no.nordicsemi.android.mesh.MeshBeacon
import no.nordicsemi.android.mesh.MeshManagerApi
import no.nordicsemi.android.mesh.MeshManagerCallbacks
import no.nordicsemi.android.mesh.MeshNetwork
import no.nordicsemi.android.mesh.MeshProvisioningStatusCallbacks
import no.nordicsemi.android.mesh.MeshStatusCallbacks
import no.nordicsemi.android.mesh.UnprovisionedBeacon
import no.nordicsemi.android.mesh.logger.MeshLogger
import no.nordicsemi.android.mesh.provisionerstates.ProvisioningState.States
import no.nordicsemi.android.mesh.provisionerstates.UnprovisionedMeshNode
import no.nordicsemi.android.mesh.transport.ControlMessage
import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode
import no.nordicsemi.android.mesh.utils.AuthenticationOOBMethods
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings

import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice
import qk.sdk.mesh.meshsdk.bean.MeshState
import qk.sdk.mesh.meshsdk.bean.provision.ProvisionerProgress
import qk.sdk.mesh.meshsdk.callback.scan.AbsScanListener
import qk.sdk.mesh.meshsdk.callback.scan.ScanListenerType
import qk.sdk.mesh.meshsdk.callback.scan.ScanProvisioningListener
import qk.sdk.mesh.meshsdk.callback.scan.ScanProxyListener

/**
 * Nrf mesh repository
 */
class NrfMeshRepository(private val mContext: Context) : MeshManagerCallbacks,
    BleMeshManagerCallbacks, MeshProvisioningStatusCallbacks, MeshStatusCallbacks {

    companion object {

        /**
         * Map key under which the single proxy connection is stored in bleMeshManagerMap, next to
         * the device connections keyed by uppercase UUID.
         */
        private const val PROXY_KEY = "PROXY"
        private const val TAG = "NrfMeshRepository"
    }

    /**
     * Each callback holds one listener, and calling its setter replaces the previous one. While a
     * callback is null, its events are dropped.
     */
    private var connectStateCallback: ((uuid: String, state: MeshState) -> Unit)? = null
    private var meshMessageCallback: ((msg: MeshMessage) -> Unit)? = null
    private var provisioningStateCallback: ((uuid: String, progress: ProvisionerProgress) -> Unit)? =
        null
    private var ivIndexChangeListener: ((ivIndex: Int) -> Unit)? = null

    private val meshManagerApi = MeshManagerApi(mContext)

    /**
     * Open GATT connections, keyed by uppercase device UUID or by PROXY_KEY for the proxy. connect
     * adds entries, and disconnect and onDeviceDisconnected remove them.
     */
    private val bleMeshManagerMap by lazy {
        HashMap<String, BleMeshManager>()
    }

    /**
     * Maps a device MAC address to the uppercase UUID it was connected under. It is only filled
     * for UUID connections, so events from the proxy connection resolve to null and are reported
     * with an empty UUID.
     */
    private val tempMacUUIDMap by lazy {
        HashMap<String, String>()
    }

    /**
     * Scan data listener
     */
    private val scanDataListeners by lazy {
        // A copy-on-write list lets listeners subscribe or unsubscribe while scan results are
        // being dispatched, without a ConcurrentModificationException.
        CopyOnWriteArrayList<AbsScanListener>()
    }

    /**
     * Null until onNetworkLoaded delivers the loaded network. Methods that use it with !! assume
     * loading has already finished.
     */
    var mMeshNetwork: MeshNetwork? = null
        private set
    internal var starting = false
    private var scanJob: Job? = null

    /**
     * Callbacks are registered before loadMeshNetwork, so the onNetworkLoaded result is delivered
     * to this instance.
     */
    init {
        meshManagerApi.setMeshManagerCallbacks(this)
        meshManagerApi.setProvisioningStatusCallbacks(this)
        meshManagerApi.setMeshStatusCallbacks(this)
        meshManagerApi.loadMeshNetwork()
    }

    fun setIvIndexChangeListener(listener: (ivIndex: Int) -> Unit) {
        ivIndexChangeListener = listener
    }

    fun setConnectionStateCallback(cb: (uuid: String, state: MeshState) -> Unit) {
        connectStateCallback = cb
    }

    fun setMeshMessageCallback(cb: (msg: MeshMessage) -> Unit) {
        meshMessageCallback = cb
    }

    fun setProvisioningStateCallback(cb: (uuid: String, progress: ProvisionerProgress) -> Unit) {
        provisioningStateCallback = cb
    }

    fun startScan(filters: List<UUID>? = null) {
        // Guards against overlapping starts while the delayed start below is pending. The flag is
        // cleared on the main thread once the scanner has started, or by stopScan.
        if (starting) {
            return
        }
        // Any running scan or pending start is stopped first, which also clears the starting flag
        // before it is set again.
        stopScan()
        starting = true
        scanJob = CoroutineScope(Dispatchers.IO).launch {
            // Waits 200 ms after stopScan before building and starting the new scan.
            delay(200)
            val settings = ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(0L)
                .setUseHardwareFilteringIfSupported(false)
                .build()

            // A null filter list starts an unfiltered scan. With, for example, the provisioning
            // and proxy UUIDs passed in, two ScanFilters are built, and a device advertising
            // either service is reported.
            var mScanFilters: ArrayList<ScanFilter>? = null

            if (!filters.isNullOrEmpty()) {
                mScanFilters = ArrayList()
                for (filter in filters) {
                    val scanFilter = ScanFilter.Builder().setServiceUuid(ParcelUuid(filter)).build()
                    mScanFilters.add(scanFilter)
                }
            }

            // The scanner is started from the main dispatcher. A job cancelled by stopScan during
            // the delay never reaches this block.
            withContext(Dispatchers.Main) {
                BluetoothLeScannerCompat.getScanner()
                    .startScan(mScanFilters, settings, mScanCallbacks)

                MeshLogger.debug("NrfMeshRepository", "Ble Scan started")
                starting = false
            }
        }
    }

    fun stopScan() {
        MeshLogger.debug("NrfMeshRepository", "stopScan()")
        // Cancelling the job drops a start still waiting in its delay. stopScan on the scanner
        // then ends any scan already running with the same callback object.
        scanJob?.cancel()
        scanJob = null
        starting = false
        BluetoothLeScannerCompat.getScanner().stopScan(mScanCallbacks)
    }

    private val mScanCallbacks = object : ScanCallback() {

        // The report delay is 0, so results arrive one by one through onScanResult.
        override fun onBatchScanResults(results: List<ScanResult>) {
            //do nothing
        }

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            parseScanData(result)
        }

        // Failures are only logged, and no listener is told.
        override fun onScanFailed(errorCode: Int) {
            MeshLogger.debug("NrfMeshRepository", "onScanFailed,code: $errorCode")
        }
    }


    /**
     * Routes a scan result by its advertised service UUIDs: provisioning service first, then proxy
     * service, then everything else to OTHER listeners. Exceptions from parsing or from listeners
     * are caught and logged, so one bad advertisement does not escape into the scan callback.
     */
    internal fun parseScanData(result: ScanResult) {
        // The let block yields Unit whenever a scan record exists, so this returns early only when
        // the record is null.
        if (result.scanRecord?.let {
                return@let
            } == null) {
            return
        }

        try {

            when {
                result.scanRecord?.serviceUuids?.contains(ParcelUuid(BleMeshManager.MESH_PROVISIONING_UUID)) == true -> {
                    updateProvisioningScanData(result)
                }

                result.scanRecord?.serviceUuids?.contains(ParcelUuid(BleMeshManager.MESH_PROXY_UUID)) == true -> {
                    // Same pattern: proxy results are considered only once the network is loaded
                    // and has a primary network key. Otherwise they are dropped and are not passed
                    // to OTHER listeners either.
                    if (mMeshNetwork?.primaryNetworkKey?.let {
                            return@let
                        } != null) {
                        val serviceData =
                            result.scanRecord?.getServiceData(ParcelUuid(BleMeshManager.MESH_PROXY_UUID))
                        // Only proxies that advertise with network identity and whose network ID
                        // matches the loaded network are reported. Proxies of other networks are
                        // ignored.
                        if (serviceData != null
                            && meshManagerApi.isAdvertisingWithNetworkIdentity(serviceData)
                            && meshManagerApi.networkIdMatches(serviceData)
                        ) {
                            updateProxyScanData(result)
                        }
                    }
                }

                else -> {
                    updateOtherScanData(result)
                }
            }
        } catch (e: Exception) {
            MeshLogger.error(TAG, "Error: ${e.message}")
        }
    }


    /**
     * Parses the unprovisioned beacon out of the raw record. Results without beacon data, or with
     * another beacon type, are dropped. ScanProvisioningListener instances filter and parse on the
     * beacon bytes, while other listeners typed PROVISIONING work on the full raw record bytes.
     */
    private fun updateProvisioningScanData(result: ScanResult) {
        val meshBeaconData: ByteArray? =
            meshManagerApi.getMeshBeaconData(result.scanRecord!!.bytes!!)
        if (meshBeaconData != null) {
            val meshBeacon: MeshBeacon? = meshManagerApi.getMeshBeacon(meshBeaconData)
            if (meshBeacon is UnprovisionedBeacon) {
                MeshLogger.debug("NrfMeshRepository", "onScanResult(0x1827) device: ${result.device}")
                scanDataListeners.forEach { listener ->
                    if (listener is ScanProvisioningListener) {
                        if (listener.shouldResult(meshBeaconData)) {
                            // The beacon UUID is uppercased so it matches the keys that connect
                            // stores in bleMeshManagerMap.
                            listener.onResult(
                                ExtendedBluetoothDevice(
                                    result,
                                    meshBeacon,
                                    uuid = meshBeacon.uuid.toString().uppercase(),
                                    businessDataMap = listener.parseBusinessData(meshBeaconData)
                                )
                            )
                        }
                    } else if (listener.scanListenerType == ScanListenerType.PROVISIONING &&
                        listener.shouldResult(result.scanRecord!!.bytes!!)) {
                        listener.onResult(
                            ExtendedBluetoothDevice(
                                result,
                                meshBeacon,
                                uuid = meshBeacon.uuid.toString().uppercase(),
                                businessDataMap = listener.parseBusinessData(result.scanRecord!!.bytes!!)
                            )
                        )
                    }
                }
            }
        }
    }


    /**
     * ScanProxyListener instances are matched by class and other listeners by their PROXY type,
     * both filtering on the raw record bytes. Each matching listener gets a device wrapper without
     * beacon or business data.
     */
    private fun updateProxyScanData(result: ScanResult) {
        MeshLogger.debug("NrfMeshRepository", "onScanResult(0x1828) device: ${result.device}")
        scanDataListeners.forEach { listener ->
            if (listener is ScanProxyListener) {
                if (listener.shouldResult(result.scanRecord!!.bytes!!)) {
                    listener.onResult(
                        ExtendedBluetoothDevice(result)
                    )
                }
            } else if (listener.scanListenerType == ScanListenerType.PROXY &&
                listener.shouldResult(result.scanRecord!!.bytes!!)
            ) {
                listener.onResult(
                    ExtendedBluetoothDevice(result)
                )
            }
        }
    }

    /**
     * Only listeners typed OTHER are considered, and each gets business data parsed from the raw
     * record bytes. A record without bytes is skipped.
     */
    private fun updateOtherScanData(result: ScanResult) {
        result.scanRecord?.bytes?.let { bytes ->
            scanDataListeners.forEach { listener ->
                if (listener.scanListenerType == ScanListenerType.OTHER &&
                    listener.shouldResult(result.scanRecord!!.bytes!!) && listener.shouldResult(
                        bytes
                    )
                ) {
                    listener.onResult(
                        ExtendedBluetoothDevice(
                            result,
                            businessDataMap = listener.parseBusinessData(bytes)
                        )
                    )
                }
            }
        }
    }

    /**
     * A device with no UUID is treated as a proxy: every existing connection is torn down first,
     * then a new manager is stored under PROXY_KEY. A device with a UUID reuses its existing
     * manager or creates one. For example, a UUID "ab-12" is stored under "AB-12".
     */
    fun connect(extendBleDevice: ExtendedBluetoothDevice) {
        val address = extendBleDevice.address
        val uuid = extendBleDevice.uuid

        val bleMeshManager = if (uuid.isNullOrEmpty()) {
            MeshLogger.debug(TAG, "connect() proxy")
            // Release all existing connections before connecting to a proxy
            disconnect(null)
            BleMeshManager(mContext).apply {
                bleMeshManagerMap[PROXY_KEY] = this
            }
        } else {

            val key = uuid.uppercase()

            MeshLogger.debug(TAG, "connect() uuid: $key")

            // The MAC mapping is written only when a new manager is created. Reconnecting through
            // an existing manager keeps the earlier mapping.
            bleMeshManagerMap[key] ?: run {
                tempMacUUIDMap[address] = key
                BleMeshManager(mContext).apply {
                    bleMeshManagerMap[key] = this
                }
            }
        }

        // This repository receives the GATT callbacks for every manager, which is why
        // tempMacUUIDMap is needed to tell connections apart.
        bleMeshManager.setGattCallbacks(this)
        // device!! requires the wrapper to carry a BluetoothDevice. The connect request is queued
        // with retry(3, 200).
        bleMeshManager.connect(extendBleDevice.device!!).retry(3, 200).enqueue()
    }

    /**
     * A null or empty UUID releases every connection and every provisioning handler. Any other
     * value releases only the connection stored under that UUID.
     */
    fun disconnect(uuid: String?) {
        if (uuid.isNullOrEmpty()) {
            MeshLogger.debug(TAG, "disconnect() release all connections")
            // The managers are copied before the map is cleared, so each can still be sent a
            // disconnect request afterwards.
            val bleMeshManagers = ArrayList<BleMeshManager>().apply {
                addAll(bleMeshManagerMap.values)
            }
            bleMeshManagerMap.clear()
            tempMacUUIDMap.clear()
            meshManagerApi.clearMeshProvisioningHandler()

            bleMeshManagers.forEach {
                it.disconnect().enqueue()
            }
        } else {
            disConnectByUUID(uuid)
            MeshLogger.debug(TAG, "disconnect() uuid: $uuid")
        }
    }

    /**
     * The key is uppercased to match how connect stores it. The manager leaves the map before its
     * disconnect is queued, and the library's provisioning handler for the same key is removed
     * too, while the MAC mapping stays.
     */
    private fun disConnectByUUID(uuid: String) {
        val key = uuid.uppercase()
        val manager = bleMeshManagerMap[key]
        bleMeshManagerMap.remove(key)
        manager?.disconnect()?.enqueue()
        meshManagerApi.removeMeshProvisioningHandler(key)
    }

    /**
     * Returns true when any stored connection is ready, checking the proxy connection first. For
     * example, a ready device connection with no proxy still yields true.
     */
    fun isConnectedToProxy(): Boolean {
        bleMeshManagerMap[PROXY_KEY]?.let {
            if (it.isDeviceReady()) {
                return true
            }
        }
        // Iterates a copy of the map's values.
        for (bleManager in ArrayList<BleMeshManager>().apply { addAll(bleMeshManagerMap.values) }) {
            if (bleManager.isDeviceReady()) {
                return true
            }
        }
        return false
    }

    fun identifyNode(uuid: String) {
        // UUID.fromString throws IllegalArgumentException for a string that is not in UUID form.
        meshManagerApi.identifyNode(UUID.fromString(uuid))
    }

    /**
     * The provisioning steps pass straight to MeshManagerApi, keyed by device UUID. The PDUs they
     * produce come back through sendProvisioningPdu, which needs a connection stored under the
     * same uppercase UUID.
     */
    fun startProvisioning(
        uuid: String,
        unicastAddress: Int,
        authMethod: AuthenticationOOBMethods
    ) {
        meshManagerApi.startProvisioning(uuid, unicastAddress, authMethod)
    }

    fun generateConfirmationKey(uuid: String): String {
        return meshManagerApi.generateConfirmationKey(uuid)
    }

    fun setProvisioningAuthentication(uuid: String, authentication: String) {
        meshManagerApi.setProvisioningAuthentication(uuid, authentication)
    }

    fun sendProvisioningConfirmation(
        uuid: String,
        provisioningConfirmationValue: String,
        provisioningRandomConfirmationValue: String
    ) {
        meshManagerApi.sendProvisioningConfirmation(
            uuid,
            provisioningConfirmationValue,
            provisioningRandomConfirmationValue
        )
    }

    fun sendProvisioningData(uuid: String) {
        meshManagerApi.sendProvisioningData(uuid)
    }

    /**
     * The MAC address selects which provisioning handler gets the PDU. A proxy connection has no
     * mapping, so the UUID passed on is null.
     */
    override fun onDataReceived(bluetoothDevice: BluetoothDevice, mtu: Int, pdu: ByteArray) {
        MeshLogger.debug(TAG, "onDataReceived() ${MeshParserUtils.bytesToHex(pdu, false)}")
        val useUUID = tempMacUUIDMap[bluetoothDevice.address]
        meshManagerApi.handleNotifications(useUUID, mtu, pdu)
    }

    /**
     * Write completions are routed by the same MAC lookup as incoming notifications.
     */
    override fun onDataSent(device: BluetoothDevice, mtu: Int, pdu: ByteArray) {
        MeshLogger.debug(TAG, "onDataSent()")
        val useUUID = tempMacUUIDMap[device.address]
        meshManagerApi.handleWriteCallbacks(useUUID, mtu, pdu)
    }

    /**
     * Connection states are reported with the mapped UUID, or with an empty string for the proxy
     * or an unknown device.
     */
    override fun onDeviceConnecting(device: BluetoothDevice) {
        MeshLogger.debug(TAG, "onDeviceConnecting() ${device.address}")
        connectStateCallback?.invoke(tempMacUUIDMap[device.address] ?: "", MeshState.CONNECTING)
    }

    override fun onDeviceConnected(device: BluetoothDevice) {
        MeshLogger.debug(TAG, "onDeviceConnected()")
        connectStateCallback?.invoke(tempMacUUIDMap[device.address] ?: "", MeshState.CONNECTED)
    }

    override fun onDeviceDisconnecting(device: BluetoothDevice) {
        MeshLogger.debug(TAG, "onDeviceDisconnecting()")
    }

    /**
     * The manager is released by UUID first. Because disConnectByUUID leaves tempMacUUIDMap
     * untouched, the callback below still reports the device's UUID rather than an empty string.
     */
    override fun onDeviceDisconnected(device: BluetoothDevice) {
        MeshLogger.debug(TAG, "onDeviceDisconnected()")
        val useUUID = tempMacUUIDMap[device.address]
        useUUID?.let {
            disConnectByUUID(useUUID)
        }
        connectStateCallback?.invoke(tempMacUUIDMap[device.address] ?: "", MeshState.DISCONNECTED)
    }

    override fun onLinkLossOccurred(device: BluetoothDevice) {
        MeshLogger.debug(TAG, "onLinkLossOccurred()")
    }

    override fun onServicesDiscovered(device: BluetoothDevice, optionalServicesFound: Boolean) {
        MeshLogger.debug(TAG, "onServicesDiscovered()")
        connectStateCallback?.invoke(
            tempMacUUIDMap[device.address] ?: "",
            MeshState.DISCOVERED_SERVICE
        )
    }

    override fun onDeviceReady(device: BluetoothDevice) {
        MeshLogger.debug(TAG, "onDeviceReady()")
        connectStateCallback?.invoke(tempMacUUIDMap[device.address] ?: "", MeshState.SUCCESS)
    }

    override fun onBondingRequired(device: BluetoothDevice) {
        MeshLogger.debug(TAG, "onBondingRequired()")
    }

    override fun onBonded(device: BluetoothDevice) {
        MeshLogger.debug(TAG, "onBonded()")
        connectStateCallback?.invoke(tempMacUUIDMap[device.address] ?: "", MeshState.DEVICE_BONDED)
    }

    override fun onBondingFailed(device: BluetoothDevice) {
        MeshLogger.debug(TAG, "onBondingFailed()")
        connectStateCallback?.invoke(
            tempMacUUIDMap[device.address] ?: "",
            MeshState.DEVICE_BONDING_FAILED
        )
    }

    override fun onError(device: BluetoothDevice, message: String, errorCode: Int) {
        MeshLogger.debug(TAG, "onError() code: $errorCode,msg: $message,device: ${device.address}")
        connectStateCallback?.invoke(tempMacUUIDMap[device.address] ?: "", MeshState.FAIL)
    }

    override fun onDeviceNotSupported(device: BluetoothDevice) {
        MeshLogger.debug(TAG, "onDeviceNotSupported()")
        connectStateCallback?.invoke(
            tempMacUUIDMap[device.address] ?: "",
            MeshState.DEVICE_NOT_SUPPORTED
        )
    }


    /**
     * If no provisioner is selected yet, the first one in the list is marked and selected. An
     * empty or null list leaves the network without one.
     */
    override fun onNetworkLoaded(meshNetwork: MeshNetwork) {
        MeshLogger.debug(TAG, "onNetworkLoaded()")
        mMeshNetwork = meshNetwork
        if (!mMeshNetwork!!.isProvisionerSelected && meshNetwork.provisioners != null) {
            if (meshNetwork.provisioners.size > 0) {
                meshNetwork.provisioners[0].setLastSelected(true)
                mMeshNetwork!!.selectProvisioner(meshNetwork.provisioners[0])
            }
        }
    }


    /**
     * The node's UUID is uppercased to find its connection. If no connection is stored for it,
     * PROVISIONING_FAILED is reported to the provisioning callback and nothing is sent.
     */
    override fun sendProvisioningPdu(meshNode: UnprovisionedMeshNode, pdu: ByteArray) {
        val uuid = meshNode.deviceUuid.toString().uppercase()
        val bleMeshManager = bleMeshManagerMap[uuid]
        if (bleMeshManager == null) {
            MeshLogger.error(TAG, "sendProvisioningPdu() bleMeshManager is null,uuid: $uuid")
            provisioningStateCallback?.invoke(
                uuid,
                ProvisionerProgress(States.PROVISIONING_FAILED)
            )
        } else {
            bleMeshManager.sendPdu(pdu)
        }
    }

    /**
     * Chooses a connection for a mesh PDU in this order: the one under this UUID, then the proxy,
     * then the last manager in the map's iteration order. With no connections at all, the PDU is
     * dropped.
     */
    override fun onMeshPduCreated(uuid: String, pdu: ByteArray) {
        var manager = bleMeshManagerMap[uuid.uppercase()]
        if (manager == null) {
            manager = bleMeshManagerMap[PROXY_KEY]
            if (manager == null) {
                //使用最后一个连接
                if (bleMeshManagerMap.values.isNotEmpty()) {
                    val bleMeshManagers = ArrayList<BleMeshManager>().apply {
                        addAll(bleMeshManagerMap.values)
                    }
                    manager = bleMeshManagers.last()
                }
            }
        }
        manager?.sendPdu(pdu)
    }

    /**
     * Uses the same fallback order as onMeshPduCreated and returns that manager's
     * maximumPacketSize, or 23 when no connection exists.
     */
    override fun getMtu(uuid: String): Int {
        var manager = bleMeshManagerMap[uuid.uppercase()]
        if (manager == null) {
            manager = bleMeshManagerMap[PROXY_KEY]
            if (manager == null && bleMeshManagerMap.values.isNotEmpty()) {
                val bleMeshManagers = ArrayList<BleMeshManager>().apply {
                    addAll(bleMeshManagerMap.values)
                }
                manager = bleMeshManagers.last()
            }
        }
        val mtu = manager?.maximumPacketSize ?: 23
        MeshLogger.debug(TAG, "use mtu: $mtu")
        return mtu
    }

    /**
     * Forwards IV index changes reported by the library to the single registered listener.
     */
    override fun ivIndexChanged(ivIndex: Int) {
        ivIndexChangeListener?.invoke(ivIndex)
    }

    /**
     * The IV index only moves forward. With a current index of 5, setIvIndex(4) or setIvIndex(5)
     * is ignored, while setIvIndex(6) stores 6 with the update flag false and the current time.
     * Nothing happens before the network is loaded.
     */
    fun setIvIndex(ivIndex: Int) {
        MeshLogger.debug(TAG, "setIvIndex() $ivIndex")
        mMeshNetwork?.let { meshNetwork ->
            if (ivIndex > meshNetwork.ivIndex.ivIndex) {
                meshNetwork.setIvIndex(IvIndex(ivIndex, false, Calendar.getInstance()))
                MeshLogger.debug(TAG, "applying: ${meshNetwork.ivIndex.ivIndex}")
            }
        }
    }

    /**
     * Returns -1 while the network has not loaded, otherwise the network's current IV index.
     */
    fun getIvIndex(): Int {
        return if (mMeshNetwork == null) {
            MeshLogger.error(TAG, "getIvIndex() meshNetwork is null")
            -1
        } else {
            mMeshNetwork!!.ivIndex.ivIndex.apply {
                MeshLogger.debug(TAG, "getIvIndex() current iv: $this")
            }
        }
    }

    /**
     * Progress is reported under the uppercase device UUID, the same key used for connections.
     */
    override fun onProvisioningStateChanged(
        meshNode: UnprovisionedMeshNode,
        state: States,
        data: ByteArray?
    ) {
        val key = meshNode.deviceUuid.toString().uppercase()
        provisioningStateCallback?.invoke(
            key,
            ProvisionerProgress(States.fromStatusCode(state.state), data)
        )
    }

    /**
     * Failures go through the same callback as progress, so callers tell them apart by the state
     * inside ProvisionerProgress.
     */
    override fun onProvisioningFailed(
        meshNode: UnprovisionedMeshNode,
        state: States,
        data: ByteArray
    ) {
        val uuid = meshNode.deviceUuid.toString().uppercase()
        provisioningStateCallback?.invoke(
            uuid,
            ProvisionerProgress(States.fromStatusCode(state.state), data)
        )
    }

    /**
     * Requires a loaded network. A node not yet in the network is imported, and an existing one
     * has its addressing, keys and elements overwritten. The node's sequence number is then stored
     * under its unicast address, and if provisioning was not secure, every net key added to the
     * node is marked insecure.
     */
    private fun updateProvisionedNodeList(meshNode: ProvisionedMeshNode) {

        val provisionedMeshNode: ProvisionedMeshNode? = mMeshNetwork!!.getNode(meshNode.uuid)
        if (provisionedMeshNode == null) {
            mMeshNetwork!!.importProvisionedMeshNode(listOf<ProvisionedMeshNode>(meshNode), emptyList())
        } else {
            provisionedMeshNode.meshUuid = meshNode.meshUuid
            provisionedMeshNode.unicastAddress = meshNode.unicastAddress
            provisionedMeshNode.deviceKey = meshNode.deviceKey
            provisionedMeshNode.elements = meshNode.elements
            provisionedMeshNode.addedNetKeys = meshNode.addedNetKeys
            provisionedMeshNode.addedAppKeys = meshNode.addedAppKeys
        }
        mMeshNetwork!!.sequenceNumbers[meshNode.unicastAddress] =
            meshNode.sequenceNumber
        if (!meshNode.isSecurelyProvisioned) {
            for (key in meshNode.addedNetKeys) {
                mMeshNetwork!!.getNetKey(key.index).markAsInsecure()
            }
        }
    }

    /**
     * The network is updated before the provisioning handler is removed and listeners are told. A
     * listener reacting to completion therefore already finds the node in mMeshNetwork.
     */
    override fun onProvisioningCompleted(
        meshNode: ProvisionedMeshNode,
        state: States,
        data: ByteArray
    ) {
        updateProvisionedNodeList(meshNode)
        val uuid = meshNode.uuid.uppercase()
        meshManagerApi.removeMeshProvisioningHandler(uuid)
        provisioningStateCallback?.invoke(
            uuid,
            ProvisionerProgress(States.fromStatusCode(state.state), data)
        )
    }

    override fun onBlockAcknowledgementProcessed(dst: Int, message: ControlMessage) {
        MeshLogger.debug(TAG, "onBlockAcknowledgementProcessed() dst: $dst")
    }

    override fun onBlockAcknowledgementReceived(src: Int, message: ControlMessage) {
        MeshLogger.debug(TAG, "onBlockAcknowledgementReceived() src: $src")
    }

    override fun onMeshMessageProcessed(dst: Int, meshMessage: MeshMessage) {
        // The opcode is logged as uppercase hex, padded to at least two digits.
        val opCode = String.format("%02X", meshMessage.opCode)
        MeshLogger.debug(TAG, "onMeshMessageProcessed() opCode: $opCode")
    }

    override fun onMeshMessageReceived(src: Int, meshMessage: MeshMessage) {
        // The source address is not passed on to the message callback.
        meshMessageCallback?.invoke(meshMessage)
    }

    override fun onMessageDecryptionFailed(meshLayer: String, errorMessage: String) {
        MeshLogger.debug(TAG, "onMessageDecryptionFailed() $meshLayer : $errorMessage")
    }

    override fun onTransactionFailed(dst: Int, hasIncompleteTimerExpired: Boolean) {
    }

    override fun onUnknownPduReceived(src: Int, accessPayload: ByteArray) {
    }

    fun resetMeshNetwork() {
        meshManagerApi.resetMeshNetwork()
    }

    /**
     * The PDUs built from this message come back through onMeshPduCreated, which picks the
     * connection to send them on.
     */
    fun createMeshPdu(dst: Int, message: MeshMessage) {
        meshManagerApi.createMeshPdu(dst, message)
    }

    /**
     * The list does not check for duplicates, so a listener added twice receives each result
     * twice.
     */
    fun subscribeScanDataListener(scanListener: AbsScanListener) {
        scanDataListeners.add(scanListener)
    }

    fun unSubscribeScanDataListener(scanListener: AbsScanListener) {
        scanDataListeners.remove(scanListener)
    }

    fun clearScanDataListener() {
        scanDataListeners.clear()
    }

    /**
     * Does nothing when no connection is stored under that UUID.
     */
    fun enableIndications(uuid: String) {
        val bleMeshManager = bleMeshManagerMap[uuid.uppercase()]
        bleMeshManager?.enableIndications()
    }

    fun disableIndications(uuid: String) {
        val bleMeshManager = bleMeshManagerMap[uuid.uppercase()]
        bleMeshManager?.disableIndications()
    }

    /**
     * Returns a copy, so callers cannot change the map through it.
     */
    fun getBleMeshManagerList(): List<BleMeshManager> {
        val list = ArrayList<BleMeshManager>().apply {
            addAll(bleMeshManagerMap.values)
        }
        MeshLogger.debug(TAG, "getBleMeshManagerList size:${list.size}")
        return list
    }

}
