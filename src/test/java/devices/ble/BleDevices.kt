package devices.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.os.Handler
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice

/**
 * Brings a stand-in BLE device within the phone's reach under Robolectric: Bluetooth is on, every
 * GATT connection to the returned BluetoothDevice finds the stand-in's service and connects, and
 * the stand-in's notifications reach the app's GATT callback.
 */
object BleDevices {

    private val links = HashMap<String, BluetoothGatt>()

    fun reach(device: BleWifiDevice): BluetoothDevice {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val bluetoothDevice = ShadowBluetoothDevice.newInstance(device.address)
        shadowOf(bluetoothDevice).setGattConnectionInterceptor { gatt ->
            val shadowGatt = shadowOf(gatt)
            links[device.address] = gatt
            shadowGatt.addDiscoverableService(device.service)
            device.notifier = { characteristic, value ->
                shadowGatt.gattCallback.onCharacteristicChanged(gatt, characteristic, value)
            }
            Handler(Looper.getMainLooper()).post { shadowGatt.notifyConnection(device.address) }
        }
        return bluetoothDevice
    }

    /** The device at [address] leaves its link, as one does that goes on to join its Wi-Fi. */
    fun drop(address: String) = shadowOf(links.getValue(address)).notifyDisconnection(address)
}
