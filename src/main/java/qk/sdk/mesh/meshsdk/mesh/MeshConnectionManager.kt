/*
 * Wraps NrfMeshRepository and routes its connection and provisioning events to callbacks stored
 * per device uuid. The init block registers one repository callback for each kind of event.
 * Connection states go to the callback for that uuid, then to the one stored under "connectProxy",
 * and otherwise to the global listener. Provisioning states are turned into MeshState values plus
 * a data map. A caller stores a unicast address with setUnprovisionedNodeUnicastAddress before
 * startProvisioning, then answers each waiting state through the send methods.
 */
package qk.sdk.mesh.meshsdk.mesh

import no.nordicsemi.android.mesh.NetworkKey
import no.nordicsemi.android.mesh.logger.MeshLogger
import no.nordicsemi.android.mesh.provisionerstates.ProvisioningState
import no.nordicsemi.android.mesh.utils.AuthenticationOOBMethods
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice
import qk.sdk.mesh.meshsdk.bean.MeshState
import qk.sdk.mesh.meshsdk.callback.scan.AbsScanListener

class MeshConnectionManager(private val mNrfMeshManager: NrfMeshRepository){

    private companion object{
        const val TAG = "MeshConnectionManager"
    }

    /**
     * Receives only the connection states for which no per-device or "connectProxy" callback is
     * stored.
     */
    private var mGlobeConnectStateCallback: ((MeshState)->Unit)? = null

    /**
     * Keys are upper-cased uuids, or "connectProxy" for a device without a uuid; an entry is
     * removed once it has received SUCCESS.
     */
    private val mSingleConnectCallback: MutableMap<String,((MeshState)->Unit)> by lazy {
        mutableMapOf()
    }

    /**
     * Filled by identifyNode and startProvisioning under the upper-cased uuid; a later call for
     * the same uuid replaces the earlier callback.
     */
    private val mProvisioningStatesCallback: MutableMap<String,((MeshState, Map<String, Any>?) -> Unit)> by lazy {
        mutableMapOf()
    }

    /**
     * startProvisioning refuses any uuid that has no entry here.
     */
    private val unprovisionedNodeUnicastAddressMap: MutableMap<String,Int> by lazy {
        mutableMapOf()
    }

    fun subscribeScanDataListener(scanListener: AbsScanListener){
        mNrfMeshManager.subscribeScanDataListener(scanListener)
    }

    fun unSubscribeScanDataListener(scanListener: AbsScanListener){
        mNrfMeshManager.unSubscribeScanDataListener(scanListener)
    }

    fun clearScanDataListener(){
        mNrfMeshManager.clearScanDataListener()
    }

    fun startScan(){
        mNrfMeshManager.startScan()
    }

    fun stopScan(){
        mNrfMeshManager.stopScan()
    }

    init {
        //本地连接状态相关 connectionState
        mNrfMeshManager.setConnectionStateCallback { uuid, callback ->
            //当前连接的状态
            MeshLogger.debug("MeshConnectionManager","connectionState: ${callback.msg}")
            // The repository's uuid is used as given, with no upper-casing. A non-success state
            // leaves the callback stored, so it also receives later states for that uuid.
            if(mSingleConnectCallback.containsKey(uuid)){
                mSingleConnectCallback[uuid]?.invoke(callback)
                if(callback.code == MeshState.SUCCESS.code)
                    mSingleConnectCallback.remove(uuid)
            }else if(mSingleConnectCallback.containsKey("connectProxy")){
                mSingleConnectCallback["connectProxy"]?.invoke(callback)
                if(callback.code == MeshState.SUCCESS.code)
                    mSingleConnectCallback.remove("connectProxy")
            }else{
                mGlobeConnectStateCallback?.invoke(callback)
            }
        }
        //配网相关 provisioningState
        mNrfMeshManager.setProvisioningStateCallback { uuid,provisionerProgress ->
            //当前配网的状态
            mProvisioningStatesCallback[uuid]?.let{
                when (provisionerProgress.state) {
                    ProvisioningState.States.PROVISIONING_INVITE -> {
                        MeshLogger.debug(TAG,"sending provisioning invite...")
                    }
                    ProvisioningState.States.PROVISIONING_CAPABILITIES -> {
                        MeshLogger.debug(TAG,"provisioning capabilities received...")
                        val provisioningCapabilities = provisionerProgress.data
                        // Byte 2 of the capabilities data is passed on as a Byte; when the data is
                        // null the Int 1 is used instead.
                        val numberOfElements = provisioningCapabilities?.get(2) ?: 1
                        it.invoke(MeshState.SUCCESS,mapOf<String,Any>(
                            "uuid" to uuid,
                            "element_number" to  numberOfElements
                        ))
                    }
                    ProvisioningState.States.PROVISIONING_COMPLETE -> {
                        MeshLogger.debug(TAG,"provisioning complete received...")
                        // The maps are cleared first, but the captured callback `it` is still
                        // invoked. This also drops the uuid's connect callback and unicast
                        // address.
                        destroyProvisioningData(uuid)
                        it.invoke(MeshState.SUCCESS,mapOf<String,Any>(
                            "uuid" to uuid
                        ))
                    }
                    ProvisioningState.States.PROVISIONING_AUTHENTICATION_STATIC_OOB_WAITING -> {
                        MeshLogger.debug(TAG,"waiting for user authentication input...")
                        // The key the repository generates is handed to the caller under "data",
                        // and the caller answers through sendProvisioningAuthentication.
                        val data = mNrfMeshManager.generateConfirmationKey(uuid)
                        it.invoke(MeshState.PROVISIONING_AUTHENTICATION_INPUT_WAITING,mapOf(
                            "uuid" to uuid,
                            "data" to data
                        ))
                    }
                    ProvisioningState.States.PROVISIONING_CONFIRMATION_RECEIVED -> {
                        val map = mutableMapOf<String,Any>("uuid" to uuid)
                        // When the data is null the map carries only the uuid.
                        provisionerProgress.data?.let {data->
                            val conf = MeshParserUtils.bytesToHex(data, false)
                            MeshLogger.debug(TAG,"provisioning confirmation received: $conf")
                            map["data"] = conf
                        }
                        it.invoke(MeshState.PROVISIONING_CONFIRMATION_RECEIVED,map)
                    }
                    ProvisioningState.States.PROVISIONING_RANDOM_RECEIVED -> {
                        val map = mutableMapOf<String,Any>("uuid" to uuid)
                        provisionerProgress.data?.let {data->
                            val rand = MeshParserUtils.bytesToHex(data, false)
                            MeshLogger.debug(TAG,"provisioning random received: $rand")
                            map["data"] = rand
                        }
                        it.invoke(MeshState.PROVISIONING_RANDOM_RECEIVED,map)
                    }
                    ProvisioningState.States.PROVISIONING_FAILED -> {
                        MeshLogger.debug(TAG,"Provisioning failed received...")
                        // The map is null here, so the callback gets no uuid, and it stays stored
                        // for the uuid.
                        it.invoke(MeshState.FAIL,null)
                    }
                    else -> {
                        MeshLogger.debug(TAG,"provisionerProgress: ${provisionerProgress.state}")
                    }
                }
            }
        }
    }

    fun destroyProvisioningData(uuid: String?){
        MeshLogger.debug(TAG,"destroyProvisioningData() uuid: $uuid")
        // A null or empty uuid clears all three maps, including the entries of every other device.
        if(uuid.isNullOrEmpty()){
            mProvisioningStatesCallback.clear()
            mSingleConnectCallback.clear()
            unprovisionedNodeUnicastAddressMap.clear()
        }else{
            // Upper-cased so it matches the keys written by connect, identifyNode,
            // startProvisioning and setUnprovisionedNodeUnicastAddress.
            val finalUuid = uuid.uppercase()
            mProvisioningStatesCallback.remove(finalUuid)
            mSingleConnectCallback.remove(finalUuid)
            unprovisionedNodeUnicastAddressMap.remove(finalUuid)
        }
    }

    fun setConnectStateCallback(callback: (MeshState) -> Unit){
        mGlobeConnectStateCallback = callback
    }

    fun removeConnectListener(){
        mGlobeConnectStateCallback = null
    }

    fun connect(device: ExtendedBluetoothDevice, callback: (MeshState) -> Unit){
        device.device?.let {
          // With no uuid, every stored connect callback is cleared, including those of other
          // devices. Only one uuid-less connection therefore waits under "connectProxy" at a time.
          device.uuid.let {uuid->
              if(uuid.isNullOrEmpty()){
                  mSingleConnectCallback.clear()
                  mSingleConnectCallback["connectProxy"] = callback
              }else{
                  mSingleConnectCallback[uuid.uppercase()] = callback
              }
          }
          // The callback is stored before connect is called, so states reported from that call can
          // find it.
          mNrfMeshManager.connect(device)
        } ?: callback(MeshState.DEVICE_EMPTY)
    }

    fun disConnect(uuid: String?){
        mNrfMeshManager.disconnect(uuid)
    }

    fun setUnprovisionedNodeUnicastAddress(uuid: String,unicastAddress: Int){
        // For example, setting 5 for "ab12" stores it under "AB12". startProvisioning with a
        // device uuid of "ab12" then finds 5 and passes it to the repository.
        unprovisionedNodeUnicastAddressMap[uuid.uppercase()] = unicastAddress
    }

    /**
     * 点闪
     */
    fun identifyNode(device: ExtendedBluetoothDevice, callback: (MeshState, Map<String, Any>?) -> Unit){
        MeshLogger.debug(TAG,"identifyNode()")
        // Identification needs only the primary network key, not a stored unicast address.
        if(getCurrentNetworkKey() == null){
            callback.invoke(MeshState.NET_KEY_NOT_EXIST,null)
            return
        }
        val uuid = device.uuid?.uppercase()
        if (uuid.isNullOrEmpty()) {
            callback.invoke(MeshState.UUID_EMPTY,null)
            return
        }
        mProvisioningStatesCallback[uuid] = callback
        mNrfMeshManager.identifyNode(uuid)
    }

    /**
     * 配网
     * @param device ExtendedBluetoothDevice
     * @param authMethod OOB 认证的方式
     * @param callback (MeshState,Map<String,Any>?) -> Unit
     */
    fun startProvisioning(device: ExtendedBluetoothDevice, authMethod: AuthenticationOOBMethods, callback: ((MeshState, Map<String, Any>?) -> Unit)){
        MeshLogger.debug(TAG,"startProvisioning()")
        // Unlike identifyNode, this checks only that a network exists, not that it has a primary
        // key.
        if(getMeshNetwork() == null){
            callback.invoke(MeshState.NOT_INIT,null)
            return
        }
        val uuid = device.uuid?.uppercase()
        if (uuid.isNullOrEmpty()) {
            callback.invoke(MeshState.UUID_EMPTY,null)
            return
        }
        // The callback is stored only when an address exists. Otherwise the caller gets
        // PROVISIONING_UNICAST_ADDRESS_IS_NULL and nothing is registered.
        unprovisionedNodeUnicastAddressMap[uuid]?.let {unicastAddress->
            mProvisioningStatesCallback[uuid] = callback
            mNrfMeshManager.startProvisioning(uuid,unicastAddress,authMethod)
        } ?: callback.invoke(MeshState.PROVISIONING_UNICAST_ADDRESS_IS_NULL,null)
    }

    fun resetMeshNetwork(){
        MeshLogger.debug(TAG,"resetMeshNetwork()")
        mNrfMeshManager.resetMeshNetwork()
    }

    fun getMeshNetwork() = mNrfMeshManager.mMeshNetwork

    fun isConnectedToProxy() = mNrfMeshManager.isConnectedToProxy()

    fun getCurrentNetworkKey():NetworkKey?{
        // Null when no mesh network is loaded.
        return getMeshNetwork()?.primaryNetworkKey
    }

    fun setIvIndexChangeListener(listener: (ivIndex: Int) -> Unit){
        mNrfMeshManager.setIvIndexChangeListener(listener)
    }

    fun setIvIndex(ivIndex: Int){
        mNrfMeshManager.setIvIndex(ivIndex)
    }

    fun getIvIndex() = mNrfMeshManager.getIvIndex()

    fun sendProvisioningAuthentication(uuid: String,authentication: String){
        // The uuid is passed on without upper-casing, unlike the keys of this class's own maps.
        mNrfMeshManager.setProvisioningAuthentication(uuid,authentication)
    }

    fun sendProvisioningConfirmation(uuid: String,provisioningConfirmationValue: String,provisioningRandomConfirmationValue: String){
        mNrfMeshManager.sendProvisioningConfirmation(uuid,provisioningConfirmationValue,provisioningRandomConfirmationValue)
    }

    fun sendProvisioningData(uuid: String){
        mNrfMeshManager.sendProvisioningData(uuid)
    }

    fun enableIndications(uuid: String){
        mNrfMeshManager.enableIndications(uuid)
    }

    fun disableIndications(uuid: String){
        mNrfMeshManager.disableIndications(uuid)
    }

    fun getBleMeshManagerList():List<BleMeshManager>{
        return mNrfMeshManager.getBleMeshManagerList()
    }

}
