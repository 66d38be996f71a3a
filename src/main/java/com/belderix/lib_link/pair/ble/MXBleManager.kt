/*
 * Runs one GATT session on top of Nordic's BleManager. connect creates a GattManager, registers an
 * observer that maps Nordic's connection events onto MXBleState, and queues the connect request.
 * Once the service is found, initialize requests the largest MTU and subscribes to the notify and
 * indication characteristics, routing every value to dataCallback. Writes look up their
 * characteristic in the gatt captured during service discovery, so they can only reach the device
 * after discovery. closeGatt clears the state callback before it disconnects.
 */
package com.belderix.lib_link.pair.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import no.nordicsemi.android.ble.callback.DataReceivedCallback
import no.nordicsemi.android.ble.observer.ConnectionObserver
import java.util.UUID
import no.nordicsemi.android.ble.BleManager as NordicBleManager

/**
 * GATT client of the pairing links, on Nordic's BLE library: connects, enables the configured
 * notify and indication characteristics, hands every value they carry to the data callback, and
 * writes to the write characteristic.
 */
class MXBleManager(private val configure: MXBleConfigure) {

    companion object {
        /**
         * The largest MTU that Android accepts in a request; the device may agree to less.
         */
        private const val MTU_SIZE_MAX = 517
        /**
         * Used while no GattManager exists.
         */
        private const val MTU_SIZE_DEFAULT = 23
    }

    /**
     * Set by connect and nulled by closeGatt; while it is null, writes do nothing and
     * maximumPacketSize uses the default MTU.
     */
    private var gattManager: GattManager? = null
    /**
     * Read on every notification rather than captured, so it can be set or replaced after connect.
     */
    private var dataCallback: ((ByteArray) -> Unit)? = null
    /**
     * Nulled by closeGatt, so the disconnect that closeGatt causes is never reported.
     */
    private var stateCallback: ((MXBleState) -> Unit)? = null

    /**
     * Payload of one write: the MTU less the 3-byte ATT header, 20 until a larger MTU is agreed.
     */
    val maximumPacketSize: Int
        get() = (gattManager?.mtuSize ?: MTU_SIZE_DEFAULT) - 3

    fun setDataCallback(callback: (ByteArray) -> Unit) {
        dataCallback = callback
    }

    /**
     * Reports STATE_SUCCESS once notifications are enabled, STATE_FAILED if no connection was made
     * after the retries, and STATE_DISCONNECTED when a connection ends; nothing after closeGatt.
     */
    fun connect(
        context: Context,
        device: BluetoothDevice,
        retry: Int,
        retryDelayMs: Long,
        stateCallback: (MXBleState) -> Unit
    ) {
        this.stateCallback = stateCallback
        val manager = GattManager(context)
        gattManager = manager
        manager.setConnectionObserver(object : ConnectionObserver {
            override fun onDeviceConnecting(device: BluetoothDevice) {}
            override fun onDeviceConnected(device: BluetoothDevice) {}
            override fun onDeviceDisconnecting(device: BluetoothDevice) {}
            override fun onDeviceReady(device: BluetoothDevice) {
                // Nordic calls onDeviceReady only after the requests queued in initialize have
                // run, so at this point notifications are already on.
                this@MXBleManager.stateCallback?.invoke(MXBleState.STATE_SUCCESS)
            }

            override fun onDeviceFailedToConnect(device: BluetoothDevice, reason: Int) {
                // This also fires when isRequiredServiceSupported returns false.
                this@MXBleManager.stateCallback?.invoke(MXBleState.STATE_FAILED)
            }

            override fun onDeviceDisconnected(device: BluetoothDevice, reason: Int) {
                this@MXBleManager.stateCallback?.invoke(MXBleState.STATE_DISCONNECTED)
            }
        })
        // Connects directly rather than with auto-connect; retry counts the extra attempts after
        // the first one.
        manager.connect(device).retry(retry, retryDelayMs.toInt()).useAutoConnect(false).enqueue()
    }

    fun sendData(data: ByteArray) {
        write(configure.serviceUUID, configure.writeUUID, data)
    }

    /**
     * Writes to another characteristic of the connected device; a null UUID means the configured one.
     */
    internal fun write(serviceUUID: UUID?, writeUUID: UUID?, data: ByteArray) {
        // Does nothing when no session exists.
        gattManager?.write(serviceUUID ?: configure.serviceUUID, writeUUID ?: configure.writeUUID, data)
    }

    fun closeGatt() {
        // Cleared first, so neither the disconnect below nor any late callback reaches the caller.
        stateCallback = null
        gattManager?.run {
            // The disconnect is queued and then close releases the manager.
            disconnect().enqueue()
            close()
        }
        gattManager = null
    }

    /**
     * Declared inner so it can read configure and dataCallback from the enclosing manager.
     */
    private inner class GattManager(context: Context) : NordicBleManager(context) {
        /**
         * Captured during service discovery; initialize and write look up characteristics in it.
         */
        private var gatt: BluetoothGatt? = null

        val mtuSize: Int
            get() = mtu

        override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
            this.gatt = gatt
            // Returning false makes the library drop the connection; this is the only check made
            // on the device's services.
            return gatt.getService(configure.serviceUUID) != null
        }

        override fun initialize() {
            // Queued first, so the MTU exchange runs before the subscriptions.
            requestMtu(MTU_SIZE_MAX).enqueue()
            // A single callback serves both notifications and indications; a value with no bytes
            // is skipped.
            val received = DataReceivedCallback { _, data -> data.value?.let { dataCallback?.invoke(it) } }
            val service = gatt?.getService(configure.serviceUUID)
            // A missing UUID, or a characteristic the service lacks, skips this subscription
            // without failing the connection.
            configure.notifyUUID?.let { service?.getCharacteristic(it) }?.let {
                setNotificationCallback(it).with(received)
                enableNotifications(it).enqueue()
            }
            // Same handling for indications, which the device acknowledges.
            configure.indicationUUID?.let { service?.getCharacteristic(it) }?.let {
                setIndicationCallback(it).with(received)
                enableIndications(it).enqueue()
            }
        }

        override fun onServicesInvalidated() {
            // Once services are invalidated, writes find no characteristic until discovery runs
            // again.
            gatt = null
        }

        fun write(serviceUUID: UUID?, writeUUID: UUID?, data: ByteArray) {
            // The lookup runs on every write, so a null gatt or an unknown UUID leaves
            // characteristic null.
            val characteristic = writeUUID?.let { gatt?.getService(serviceUUID)?.getCharacteristic(it) }
            // WRITE_TYPE_DEFAULT asks the device for a response, so each write completes only once
            // it is acknowledged.
            writeCharacteristic(characteristic, data, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT).enqueue()
        }
    }
}
