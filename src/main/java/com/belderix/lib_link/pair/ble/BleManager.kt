/*
 * Wraps MXBleManager for callers that need three things: values from one notify characteristic,
 * writes to characteristics they name, and a success or failure signal. The constructor builds the
 * MXBleManager with only the service and notify UUIDs and leaves write and indication unset. As a
 * result, each write must carry its own characteristic through setOtherService. closeGatt ends the
 * session.
 */
package com.belderix.lib_link.pair.ble

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.belderix.lib_link.pair.ble.data.WriteRequest
import java.util.UUID

/**
 * GATT client that listens to one notify characteristic (FogDeviceLog) and writes requests to
 * other characteristics; it runs on MXBleManager.
 */
class BleManager(private val configure: BleConfigure) {

    private val mxBleManager = MXBleManager(
        MXBleConfigure.Builder()
            .setServiceUUID(configure.serviceUUID)
            .setNotifyUUID(configure.notifyUUID)
            .build()
    )

    /**
     * Each value comes paired with the UUID of the characteristic that carried it.
     */
    fun setDataCallback(callback: (Pair<UUID?, ByteArray>) -> Unit) {
        // Only the notify characteristic is subscribed here, so every value can be tagged with its
        // UUID.
        mxBleManager.setDataCallback { callback(configure.notifyUUID to it) }
    }

    fun connect(context: Context, device: BluetoothDevice, stateCallback: (BleState) -> Unit) {
        // Zero retries and zero delay mean a single connection attempt. STATE_DISCONNECTED is
        // dropped, so a lost link never reaches stateCallback.
        mxBleManager.connect(context, device, 0, 0) {
            when (it) {
                MXBleState.STATE_SUCCESS -> stateCallback(BleState.STATE_SUCCESS)
                MXBleState.STATE_FAILED -> stateCallback(BleState.STATE_FAILED)
                else -> {}
            }
        }
    }

    fun setOtherService(request: WriteRequest) {
        mxBleManager.write(request.serviceUUID, request.writeUUID, request.data)
    }

    fun closeGatt() {
        mxBleManager.closeGatt()
    }
}
