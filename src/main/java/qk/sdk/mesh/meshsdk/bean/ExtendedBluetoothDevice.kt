/*
 * Wraps one Nordic scan result for a Bluetooth device and copies its device, advertised name and
 * RSSI into mutable fields by default, alongside an optional mesh beacon, uuid and business data
 * map. The matches method and the address property identify a device by address only, while equals
 * and hashCode compare the whole captured scan state.
 */
package qk.sdk.mesh.meshsdk.bean

import android.bluetooth.BluetoothDevice
import no.nordicsemi.android.mesh.MeshBeacon
import no.nordicsemi.android.support.v18.scanner.ScanResult

/**
 * Extended BluetoothDevice class with addition field of scanResult
 */
class ExtendedBluetoothDevice constructor(
    scanResult: ScanResult?,
    var beacon: MeshBeacon? = null,
    var device: BluetoothDevice? = scanResult?.device,
    var name: String? = scanResult?.scanRecord?.deviceName,
    var rssi: Int? = scanResult?.rssi,
    var uuid: String? = null,
    var businessDataMap: Map<String,Any?>? = null
) {

    var scanResult: ScanResult? = scanResult

    /**
     * Returns the address of the this device.
     */
    val address: String
        get() {
            return device?.address ?: ""
        }

    fun matches(scanResult: ScanResult): Boolean {
        // Compares addresses only, so a fresh scan of the same device still matches even when its
        // RSSI or scan record differ.
        return device?.address == scanResult.device.address
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ExtendedBluetoothDevice

        // Equality also needs the same scan result, name and RSSI, so two scans of one device are
        // unequal when their results differ. Use matches to compare by address.
        if (scanResult != other.scanResult) return false
        if (beacon != other.beacon) return false
        if (device != other.device) return false
        if (name != other.name) return false
        if (rssi != other.rssi) return false
        if (device?.address != other.device?.address) return false

        return true
    }

    override fun hashCode(): Int {
        var result = scanResult?.hashCode() ?: 0
        result = 31 * result + (beacon?.hashCode() ?: 0)
        result = 31 * result + (device?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (rssi ?: 0)
        return result
    }


}
