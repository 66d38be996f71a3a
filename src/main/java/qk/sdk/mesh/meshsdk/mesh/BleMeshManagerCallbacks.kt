/*
 * Extends the BLE library's manager callbacks with two hooks, one for each direction a PDU
 * travels.
 */
package qk.sdk.mesh.meshsdk.mesh

import android.bluetooth.BluetoothDevice
import no.nordicsemi.android.ble.BleManagerCallbacks

/**
 * The link callbacks of BleMeshManager, with the mesh PDUs it receives and sends.
 */
interface BleMeshManagerCallbacks : BleManagerCallbacks {

    /**
     * The mtu is passed with every PDU, on receive and on send alike.
     */
    fun onDataReceived(bluetoothDevice: BluetoothDevice, mtu: Int, pdu: ByteArray)

    fun onDataSent(device: BluetoothDevice, mtu: Int, pdu: ByteArray)
}
