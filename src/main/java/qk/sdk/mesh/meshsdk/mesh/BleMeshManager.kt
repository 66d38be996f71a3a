package qk.sdk.mesh.meshsdk.mesh

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.content.Context

import java.util.UUID

import no.nordicsemi.android.ble.BleManagerCallbacks
import no.nordicsemi.android.ble.ConditionalWaitRequest
import no.nordicsemi.android.ble.ConnectionPriorityRequest
import no.nordicsemi.android.ble.MtuRequest
import no.nordicsemi.android.ble.PhyRequest
import no.nordicsemi.android.ble.ReadRequest
import no.nordicsemi.android.ble.ReadRssiRequest
import no.nordicsemi.android.ble.ReliableWriteRequest
import no.nordicsemi.android.ble.Request
import no.nordicsemi.android.ble.RequestQueue
import no.nordicsemi.android.ble.SetValueRequest
import no.nordicsemi.android.ble.ValueChangedCallback
import no.nordicsemi.android.ble.WaitForReadRequest
import no.nordicsemi.android.ble.WaitForValueChangedRequest
import no.nordicsemi.android.ble.WriteRequest
import no.nordicsemi.android.ble.callback.ConnectionParametersUpdatedCallback
import no.nordicsemi.android.ble.callback.DataReceivedCallback
import no.nordicsemi.android.ble.callback.DataSentCallback
import no.nordicsemi.android.ble.data.Data

/**
 * Mesh bearer over GATT. It uses the provisioning service for unprovisioned nodes and the proxy
 * service for provisioned ones, and routes outgoing PDUs by type and incoming notifications to
 * mCallbacks.
 */
class BleMeshManager(context: Context) : LoggableBleManager<BleMeshManagerCallbacks>(context) {
    /**
     * Gates sendPdu. True only between onDeviceReady and the next disconnect or service
     * invalidation.
     */
    private var mIsDeviceReady = false
    private var mMeshProvisioningDataInCharacteristic: BluetoothGattCharacteristic? = null
    private var mMeshProvisioningDataOutCharacteristic: BluetoothGattCharacteristic? = null
    private var mMeshProxyDataInCharacteristic: BluetoothGattCharacteristic? = null
    private var mMeshProxyDataOutCharacteristic: BluetoothGattCharacteristic? = null
    private var mGattDataCharacteristic: BluetoothGattCharacteristic? = null

    /**
     * Derived from the services found in isRequiredServiceSupported. It also decides whether the
     * cache is cleared on disconnect.
     */
    private var isProvisioningComplete = false
    private var mNodeReset = false
    private var mBluetoothGatt: BluetoothGatt? = null

    /**
     * Returns null until isRequiredServiceSupported has stored a gatt.
     */
    fun getServices(uuid: UUID): BluetoothGattService? {
        return mBluetoothGatt?.getService(uuid)
    }

    override fun getGattCallback(): BleManagerGattCallback {
        return BleMeshGattCallbacks()
    }

    /**
     * Each call uses up the reset request: mNodeReset is cleared before returning, so the next
     * disconnect clears the cache again only if provisioning is still incomplete or
     * setClearCacheRequired was called again.
     */
    override fun shouldClearCacheWhenDisconnected(): Boolean {
        //Clear cache if the provisioning is not complete or a reset node request is received.
        val clearCache = !isProvisioningComplete || mNodeReset
        mNodeReset = false
        return clearCache
    }

    /**
     * Only affects the next shouldClearCacheWhenDisconnected call, which resets the flag.
     */
    fun setClearCacheRequired() {
        mNodeReset = true
    }

    private inner class BleMeshGattCallbacks : BleManagerGattCallback() {

        /**
         * Either the proxy service or the provisioning service is required. A device with only
         * the provisioning service is treated as not yet provisioned. If both services are present
         * the node is treated as not yet provisioned, so the provisioning characteristics are
         * looked up as well.
         */
        override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
            mBluetoothGatt = gatt

            val proxyService = gatt.getService(MESH_PROXY_UUID)
            if (proxyService != null) {
                // Set to true first and overridden below when the provisioning service is also
                // found. A device with only the proxy service counts as provisioned.
                isProvisioningComplete = true
                //Get proxy characteristics if bearer is proxy bearer
                mMeshProxyDataInCharacteristic = proxyService.getCharacteristic(MESH_PROXY_DATA_IN)
                mMeshProxyDataOutCharacteristic = proxyService.getCharacteristic(MESH_PROXY_DATA_OUT)
            }
            val provisioningService = gatt.getService(MESH_PROVISIONING_UUID)
            if (provisioningService != null) {
                isProvisioningComplete = false
                //Get provisioning characteristics if bearer is PB-GATT
                mMeshProvisioningDataInCharacteristic = provisioningService.getCharacteristic(MESH_PROVISIONING_DATA_IN)
                mMeshProvisioningDataOutCharacteristic = provisioningService.getCharacteristic(MESH_PROVISIONING_DATA_OUT)
                // Looked up only when the provisioning service is present, on the standard
                // Generic Attribute service (0x1801), Service Changed characteristic (0x2A05).
                // While it is null, enableIndications and disableIndications do nothing.
                mGattDataCharacteristic = gatt.getService(GATT_UUID)?.getCharacteristic(GATT_DATA_UUID)
            }
            if (proxyService != null) {
                // With the proxy service only the proxy characteristics are checked: data out must
                // support notify and data in must support write without response. The provisioning
                // characteristics are not checked.
                return ((mMeshProxyDataInCharacteristic != null && mMeshProxyDataOutCharacteristic != null
                        && hasNotifyProperty(mMeshProxyDataOutCharacteristic!!)
                        && hasWriteNoResponseProperty(mMeshProxyDataInCharacteristic!!)))
            }
            return provisioningService != null && mMeshProvisioningDataInCharacteristic != null
                    && mMeshProvisioningDataOutCharacteristic != null
                    && hasNotifyProperty(mMeshProvisioningDataOutCharacteristic!!)
                    && hasWriteNoResponseProperty(mMeshProvisioningDataInCharacteristic!!)
        }

        override fun initialize() {
            // Enqueued before the notification setup, so the MTU exchange runs first. The peer may
            // grant less than MTU_SIZE_MAX, and maximumPacketSize follows whatever mtu ends up
            // being.
            requestMtu(MTU_SIZE_MAX).enqueue()
            val dataReceivedCallback = DataReceivedCallback { device, data ->
                mCallbacks.onDataReceived(device, maximumPacketSize, data.value ?: byteArrayOf(0))
            }
            // Both data out characteristics share one callback, so the receiver gets provisioning
            // and proxy data through the same onDataReceived.
            if (!isProvisioningComplete) {
                //Also listen to the provisioning data out characteristic while provisioning is not complete.
                setNotificationCallback(mMeshProvisioningDataOutCharacteristic).with(dataReceivedCallback)
                enableNotifications(mMeshProvisioningDataOutCharacteristic).enqueue()
            }
            setNotificationCallback(mMeshProxyDataOutCharacteristic).with(dataReceivedCallback)
            enableNotifications(mMeshProxyDataOutCharacteristic).enqueue()
        }

        override fun onDeviceDisconnected() {
            // Back to the 23 byte default, so maximumPacketSize reports 20 until a new MTU is
            // negotiated.
            overrideMtu(MTU_SIZE_DEFAULT)
            mIsDeviceReady = false
            isProvisioningComplete = false
            mMeshProvisioningDataInCharacteristic = null
            mMeshProvisioningDataOutCharacteristic = null
            mMeshProxyDataInCharacteristic = null
            mMeshProxyDataOutCharacteristic = null
        }

        override fun onDeviceReady() {
            // Set before super.onDeviceReady so that callbacks it triggers can already send with
            // sendPdu.
            mIsDeviceReady = true
            super.onDeviceReady()
        }

        override fun onServicesInvalidated() {
            // Same reset as on disconnect. The characteristics are looked up again by
            // isRequiredServiceSupported when services are discovered anew.
            overrideMtu(MTU_SIZE_DEFAULT)
            mIsDeviceReady = false
            isProvisioningComplete = false
            mMeshProvisioningDataInCharacteristic = null
            mMeshProvisioningDataOutCharacteristic = null
            mMeshProxyDataInCharacteristic = null
            mMeshProxyDataOutCharacteristic = null
        }
    }

    fun sendPdu(pdu: ByteArray) {
        // PDUs are dropped without notice until onDeviceReady, and again after a disconnect or
        // service invalidation.
        if (!mIsDeviceReady) return
        val dataSentCallback = DataSentCallback { device, data -> mCallbacks.onDataSent(device, maximumPacketSize, data.value ?: byteArrayOf(0)) }
        //PDU type 3 is a provisioning PDU
        val characteristic = if (pdu[0].toInt() == 3) {
            mMeshProvisioningDataInCharacteristic
        } else {
            // Non-provisioning PDUs are dropped if the proxy data in characteristic is missing.
            // The provisioning branch has no such check.
            mMeshProxyDataInCharacteristic ?: return
        }
        // split() sends the PDU as packets of at most mtu - 3 bytes. For example, with the default
        // MTU of 23 a 45 byte PDU goes out as 20, 20 and 5 bytes, and dataSentCallback reports
        // them.
        writeCharacteristic(characteristic, pdu, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE)
                .split()
                .with(dataSentCallback)
                .enqueue()
    }

    /**
     * Examples: MTU 517 gives 514 bytes, and the default MTU 23 gives 20 bytes.
     */
    val maximumPacketSize: Int
        get() {
            //Payload size is the MTU minus the 3 byte ATT header.
            return mtu - 3
        }

    fun isDeviceReady(): Boolean {
        return mIsDeviceReady
    }

    /**
     * Return true if the characteristic has the write without response property.
     */
    private fun hasWriteNoResponseProperty(characteristic: BluetoothGattCharacteristic): Boolean {
        val rxProperties = characteristic.properties
        // Kotlin's infix `and` binds tighter than `>`, so this reads as (properties and
        // PROPERTY_WRITE_NO_RESPONSE) > 0, true when that flag bit is set.
        return rxProperties and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE > 0
    }

    /**
     * Return true if the characteristic has the notify property.
     */
    private fun hasNotifyProperty(characteristic: BluetoothGattCharacteristic): Boolean {
        val rxProperties = characteristic.properties
        // Parsed as (properties and PROPERTY_NOTIFY) > 0, because the infix `and` binds tighter
        // than the comparison.
        return rxProperties and BluetoothGattCharacteristic.PROPERTY_NOTIFY > 0
    }

    fun enableIndications() {
        // Null until a device exposing the provisioning service has been seen.
        if (mGattDataCharacteristic != null)
            enableIndications(mGattDataCharacteristic!!).enqueue()
    }

    fun disableIndications() {
        if (mGattDataCharacteristic != null)
            disableIndications(mGattDataCharacteristic!!).enqueue()
    }

    /**
     * Wrapper: Calls super.close to close BluetoothGatt
     */
    fun callClose() {
        super.close()
    }

    /**
     * Wrapper: Calls super.setGattCallbacks to set Gatt callbacks
     */
    fun callSetGattCallbacks(callbacks: BleManagerCallbacks) {
        super.setGattCallbacks(callbacks)
    }

    /**
     * Wrapper: Calls super.setNotificationCallback to set notification callbacks
     */
    fun callSetNotificationCallback(characteristic: BluetoothGattCharacteristic?): ValueChangedCallback {
        return super.setNotificationCallback(characteristic)
    }

    /**
     * Wrapper: Calls super.setIndicationCallback to set indication callbacks
     */
    fun callSetIndicationCallback(characteristic: BluetoothGattCharacteristic?): ValueChangedCallback {
        return super.setIndicationCallback(characteristic)
    }

    /**
     * Wrapper: Calls super.setWriteCallback to set write callbacks
     */
    fun callSetWriteCallback(serverCharacteristic: BluetoothGattCharacteristic?): ValueChangedCallback {
        return super.setWriteCallback(serverCharacteristic)
    }

    /**
     * Wrapper: Calls super.setWriteCallback to set write callbacks
     */
    fun callSetWriteCallback(serverDescriptor: BluetoothGattDescriptor?): ValueChangedCallback {
        return super.setWriteCallback(serverDescriptor)
    }

    /**
     * Wrapper: Calls super.removeNotificationCallback to remove notification callbacks
     */
    fun callRemoveNotificationCallback(characteristic: BluetoothGattCharacteristic?) {
        super.removeNotificationCallback(characteristic)
    }

    /**
     * Wrapper: Calls super.removeIndicationCallback to remove indication callbacks
     */
    fun callRemoveIndicationCallback(characteristic: BluetoothGattCharacteristic?) {
        super.removeIndicationCallback(characteristic)
    }

    /**
     * Wrapper: Calls super.removeWriteCallback to remove write callbacks
     */
    fun callRemoveWriteCallback(serverCharacteristic: BluetoothGattCharacteristic?) {
        super.removeWriteCallback(serverCharacteristic)
    }

    /**
     * Wrapper: Calls super.removeWriteCallback to remove write callbacks
     */
    fun callRemoveWriteCallback(serverDescriptor: BluetoothGattDescriptor?) {
        super.removeWriteCallback(serverDescriptor)
    }

    /**
     * Wrapper: Calls super.waitForNotification to wait for notifications
     */
    fun callWaitForNotification(characteristic: BluetoothGattCharacteristic?): WaitForValueChangedRequest {
        return super.waitForNotification(characteristic)
    }

    /**
     * Wrapper: Calls super.waitForIndication to wait for indications
     */
    fun callWaitForIndication(characteristic: BluetoothGattCharacteristic?): WaitForValueChangedRequest {
        return super.waitForIndication(characteristic)
    }

    /**
     * Wrapper: Calls super.waitForWrite to wait for write
     */
    fun callWaitForWrite(serverCharacteristic: BluetoothGattCharacteristic?): WaitForValueChangedRequest {
        return super.waitForWrite(serverCharacteristic)
    }

    /**
     * Wrapper: Calls super.waitForWrite to wait for write
     */
    fun callWaitForWrite(serverDescriptor: BluetoothGattDescriptor?): WaitForValueChangedRequest {
        return super.waitForWrite(serverDescriptor)
    }

    /**
     * Wrapper: Calls super.waitIf to wait for conditions
     */
    fun callWaitIf(condition: ConditionalWaitRequest.Condition<Void?>): ConditionalWaitRequest<Void?> {
        return super.waitIf(condition)
    }

    /**
     * Wrapper: Calls super.waitIf to wait for conditions
     */
    fun <T> callWaitIf(parameter: T, condition: ConditionalWaitRequest.Condition<T>): ConditionalWaitRequest<T> {
        return super.waitIf(parameter, condition)
    }

    /**
     * Calls super.waitIf to wait for conditions
     */
    override fun waitIf(condition: ConditionalWaitRequest.Condition<Void>): ConditionalWaitRequest<Void> {
        return super.waitIf(condition)
    }

    /**
     * Wrapper: Calls super.waitUntil to wait until a condition is met
     */
    fun callWaitUntil(condition: ConditionalWaitRequest.Condition<Void?>): ConditionalWaitRequest<Void?> {
        return super.waitUntil(condition)
    }

    /**
     * Wrapper: Calls super.waitUntil to wait until a condition is met
     */
    fun <T> callWaitUntil(parameter: T, condition: ConditionalWaitRequest.Condition<T>): ConditionalWaitRequest<T> {
        return super.waitUntil(parameter, condition)
    }

    /**
     * Wrapper: Calls super.waitUntilNotificationsEnabled to wait until notifications are enabled
     */
    fun callWaitUntilNotificationsEnabled(serverCharacteristic: BluetoothGattCharacteristic?): ConditionalWaitRequest<BluetoothGattCharacteristic?> {
        return super.waitUntilNotificationsEnabled(serverCharacteristic)
    }

    /**
     * Wrapper: Calls super.waitUntilIndicationsEnabled to wait until indications are enabled
     */
    fun callWaitUntilIndicationsEnabled(serverCharacteristic: BluetoothGattCharacteristic?): ConditionalWaitRequest<BluetoothGattCharacteristic?> {
        return super.waitUntilIndicationsEnabled(serverCharacteristic)
    }

    /**
     * Wrapper: Calls super.waitForRead to wait for characteristics
     */
    fun callWaitForRead(serverCharacteristic: BluetoothGattCharacteristic?): WaitForReadRequest {
        return super.waitForRead(serverCharacteristic)
    }

    /**
     * Wrapper: Calls super.waitForRead to wait for characteristics
     */
    fun callWaitForRead(serverCharacteristic: BluetoothGattCharacteristic?, data: ByteArray?): WaitForReadRequest {
        return super.waitForRead(serverCharacteristic, data)
    }

    /**
     * Wrapper: Calls super.waitForRead to wait for characteristics
     */
    fun callWaitForRead(serverCharacteristic: BluetoothGattCharacteristic?, data: ByteArray?, offset: Int, length: Int): WaitForReadRequest {
        return super.waitForRead(serverCharacteristic, data, offset, length)
    }

    /**
     * Wrapper: Calls super.waitForRead to wait for descriptors
     */
    fun callWaitForRead(serverDescriptor: BluetoothGattDescriptor?): WaitForReadRequest {
        return super.waitForRead(serverDescriptor)
    }

    /**
     * Wrapper: Calls super.waitForRead to wait for descriptors
     */
    fun callWaitForRead(serverDescriptor: BluetoothGattDescriptor?, data: ByteArray?): WaitForReadRequest {
        return super.waitForRead(serverDescriptor, data)
    }

    /**
     * Wrapper: Calls super.waitForRead to wait for descriptors
     */
    fun callWaitForRead(serverDescriptor: BluetoothGattDescriptor?, data: ByteArray?, offset: Int, length: Int): WaitForReadRequest {
        return super.waitForRead(serverDescriptor, data, offset, length)
    }

    /**
     * Wrapper: Calls super.setCharacteristicValue to set characteristic value
     */
    fun callSetCharacteristicValue(serverCharacteristic: BluetoothGattCharacteristic?, data: Data?): SetValueRequest {
        return super.setCharacteristicValue(serverCharacteristic, data)
    }

    /**
     * Wrapper: Calls super.setCharacteristicValue to set characteristic value
     */
    fun callSetCharacteristicValue(serverCharacteristic: BluetoothGattCharacteristic?, data: ByteArray?): SetValueRequest {
        return super.setCharacteristicValue(serverCharacteristic, data)
    }

    /**
     * Wrapper: Calls super.setCharacteristicValue to set characteristic
     */
    fun callSetCharacteristicValue(serverCharacteristic: BluetoothGattCharacteristic?, data: ByteArray?, offset: Int, length: Int): SetValueRequest {
        return super.setCharacteristicValue(serverCharacteristic, data, offset, length)
    }

    /**
     * Wrapper: Calls super.setDescriptorValue to set descriptor value
     */
    fun callSetDescriptorValue(serverDescriptor: BluetoothGattDescriptor?, data: Data?): SetValueRequest {
        return super.setDescriptorValue(serverDescriptor, data)
    }

    /**
     * Wrapper: Calls super.setDescriptorValue to set descriptor value
     */
    fun callSetDescriptorValue(serverDescriptor: BluetoothGattDescriptor?, data: ByteArray?): SetValueRequest {
        return super.setDescriptorValue(serverDescriptor, data)
    }

    /**
     * Wrapper: Calls super.setDescriptorValue to set descriptor value
     */
    fun callSetDescriptorValue(serverDescriptor: BluetoothGattDescriptor?, data: ByteArray?, offset: Int, length: Int): SetValueRequest {
        return super.setDescriptorValue(serverDescriptor, data, offset, length)
    }

    /**
     * Wrapper: Calls super.enableNotifications to enable notifications
     */
    fun callEnableNotifications(characteristic: BluetoothGattCharacteristic?): WriteRequest {
        return super.enableNotifications(characteristic)
    }

    /**
     * Wrapper: Calls super.disableNotifications to disable notifications
     */
    fun callDisableNotifications(characteristic: BluetoothGattCharacteristic?): WriteRequest {
        return super.disableNotifications(characteristic)
    }

    /**
     * Wrapper: Calls super.enableIndications to enable indications
     */
    fun callEnableIndications(characteristic: BluetoothGattCharacteristic?): WriteRequest {
        return super.enableIndications(characteristic)
    }

    /**
     * Wrapper: Calls super.disableIndications to disable indications
     */
    fun callDisableIndications(characteristic: BluetoothGattCharacteristic?): WriteRequest {
        return super.disableIndications(characteristic)
    }

    /**
     * Wrapper: Calls super.readCharacteristic to read characteristics
     */
    fun callReadCharacteristic(characteristic: BluetoothGattCharacteristic?): ReadRequest {
        return super.readCharacteristic(characteristic)
    }

    /**
     * Wrapper: Calls super.writeCharacteristic to write characteristics
     */
    fun callWriteCharacteristic(characteristic: BluetoothGattCharacteristic?, data: Data?, writeType: Int): WriteRequest {
        return super.writeCharacteristic(characteristic, data, writeType)
    }

    /**
     * Wrapper: Calls super.writeCharacteristic to write characteristics
     */
    fun callWriteCharacteristic(characteristic: BluetoothGattCharacteristic?, data: ByteArray?, writeType: Int): WriteRequest {
        return super.writeCharacteristic(characteristic, data, writeType)
    }

    /**
     * Wrapper: Calls super.writeCharacteristic to write characteristics
     */
    fun callWriteCharacteristic(characteristic: BluetoothGattCharacteristic?, data: ByteArray?, offset: Int, length: Int, writeType: Int): WriteRequest {
        return super.writeCharacteristic(characteristic, data, offset, length, writeType)
    }

    /**
     * Wrapper: Calls super.writeCharacteristic to write characteristics
     */
    fun callWriteCharacteristic(characteristic: BluetoothGattCharacteristic?, data: Data?): WriteRequest {
        return super.writeCharacteristic(characteristic, data)
    }

    /**
     * Wrapper: Calls super.writeCharacteristic to write characteristics
     */
    fun callWriteCharacteristic(characteristic: BluetoothGattCharacteristic?, data: ByteArray?): WriteRequest {
        return super.writeCharacteristic(characteristic, data)
    }

    /**
     * Wrapper: Calls super.writeCharacteristic to write characteristics
     */
    fun callWriteCharacteristic(characteristic: BluetoothGattCharacteristic?, data: ByteArray?, offset: Int, length: Int): WriteRequest {
        return super.writeCharacteristic(characteristic, data, offset, length)
    }

    /**
     * Wrapper: Calls super.readDescriptor to read descriptors
     */
    fun callReadDescriptor(descriptor: BluetoothGattDescriptor?): ReadRequest {
        return super.readDescriptor(descriptor)
    }

    /**
     * Wrapper: Calls super.writeDescriptor to write descriptors
     */
    fun callWriteDescriptor(descriptor: BluetoothGattDescriptor?, data: Data?): WriteRequest {
        return super.writeDescriptor(descriptor, data)
    }

    /**
     * Wrapper: Calls super.writeDescriptor to write descriptors
     */
    fun callWriteDescriptor(descriptor: BluetoothGattDescriptor?, data: ByteArray?): WriteRequest {
        return super.writeDescriptor(descriptor, data)
    }

    /**
     * Wrapper: Calls super.writeDescriptor to write descriptor
     */
    fun callWriteDescriptor(descriptor: BluetoothGattDescriptor?, data: ByteArray?, offset: Int, length: Int): WriteRequest {
        return super.writeDescriptor(descriptor, data, offset, length)
    }

    /**
     * Wrapper: Calls super.sendNotification to send notifications
     */
    fun callSendNotification(serverCharacteristic: BluetoothGattCharacteristic?, data: Data?): WriteRequest {
        return super.sendNotification(serverCharacteristic, data)
    }

    /**
     * Wrapper: Calls super.sendNotification to send notifications
     */
    fun callSendNotification(serverCharacteristic: BluetoothGattCharacteristic?, data: ByteArray?): WriteRequest {
        return super.sendNotification(serverCharacteristic, data)
    }

    /**
     * Wrapper: Calls super.sendNotification to send notifications
     */
    fun callSendNotification(serverCharacteristic: BluetoothGattCharacteristic?, data: ByteArray?, offset: Int, length: Int): WriteRequest {
        return super.sendNotification(serverCharacteristic, data, offset, length)
    }

    /**
     * Wrapper: Calls super.sendIndication to send indications
     */
    fun callSendIndication(serverCharacteristic: BluetoothGattCharacteristic?, data: Data?): WriteRequest {
        return super.sendIndication(serverCharacteristic, data)
    }

    /**
     * Wrapper: Calls super.sendIndication to send indications
     */
    fun callSendIndication(serverCharacteristic: BluetoothGattCharacteristic?, data: ByteArray?): WriteRequest {
        return super.sendIndication(serverCharacteristic, data)
    }

    /**
     * Wrapper: Calls super.sendIndication to send indications
     */
    fun callSendIndication(serverCharacteristic: BluetoothGattCharacteristic?, data: ByteArray?, offset: Int, length: Int): WriteRequest {
        return super.sendIndication(serverCharacteristic, data, offset, length)
    }

    /**
     * Wrapper: Calls super.beginAtomicRequestQueue to begin an atomic request queue
     */
    fun callBeginAtomicRequestQueue(): RequestQueue {
        return super.beginAtomicRequestQueue()
    }

    /**
     * Wrapper: Calls super.beginReliableWrite to begin reliable write
     */
    fun callBeginReliableWrite(): ReliableWriteRequest {
        return super.beginReliableWrite()
    }

    fun callReadBatteryLevel() {
        super.readBatteryLevel()
    }

    fun callEnableBatteryLevelNotifications() {
        super.enableBatteryLevelNotifications()
    }

    fun callDisableBatteryLevelNotifications() {
        super.disableBatteryLevelNotifications()
    }

    fun callRequestMtu(mtu: Int): MtuRequest {
        return super.requestMtu(mtu)
    }

    fun callGetMtu(): Int {
        return super.getMtu()
    }

    /**
     * Changes mtu, and so maximumPacketSize and the split size, without any exchange with the
     * peer.
     */
    fun callOverrideMtu(mtu: Int) {
        super.overrideMtu(mtu)
    }

    fun callRequestConnectionPriority(priority: Int): ConnectionPriorityRequest {
        return super.requestConnectionPriority(priority)
    }

    fun callSetConnectionParametersListener(callback: ConnectionParametersUpdatedCallback?) {
        super.setConnectionParametersListener(callback)
    }

    fun callSetPreferredPhy(txPhy: Int, rxPhy: Int, phyOptions: Int): PhyRequest {
        return super.setPreferredPhy(txPhy, rxPhy, phyOptions)
    }

    fun callReadPhy(): PhyRequest {
        return super.readPhy()
    }

    fun callReadRssi(): ReadRssiRequest {
        return super.readRssi()
    }

    fun callRefreshDeviceCache(): Request {
        return super.refreshDeviceCache()
    }

    companion object {
        /**
         * Default ATT MTU from the Bluetooth specification. maximumPacketSize is 20 at this value.
         */
        const val MTU_SIZE_DEFAULT = 23
        /**
         * Requested on every connection. The negotiated value may be lower.
         */
        private const val MTU_SIZE_MAX = 517
        val MESH_PROVISIONING_UUID: UUID = UUID.fromString("00001827-0000-1000-8000-00805F9B34FB")
        private val MESH_PROVISIONING_DATA_IN = UUID.fromString("00002ADB-0000-1000-8000-00805F9B34FB")
        private val MESH_PROVISIONING_DATA_OUT = UUID.fromString("00002ADC-0000-1000-8000-00805F9B34FB")
        val MESH_PROXY_UUID: UUID = UUID.fromString("00001828-0000-1000-8000-00805F9B34FB")
        private val MESH_PROXY_DATA_IN = UUID.fromString("00002ADD-0000-1000-8000-00805F9B34FB")
        private val MESH_PROXY_DATA_OUT = UUID.fromString("00002ADE-0000-1000-8000-00805F9B34FB")

        private val GATT_UUID = UUID.fromString("00001801-0000-1000-8000-00805F9B34FB")
        private val GATT_DATA_UUID = UUID.fromString("00002a05-0000-1000-8000-00805F9B34FB")
        private val NOTIFICATION_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
