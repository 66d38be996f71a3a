/*
 * Stand-in for a Tmall Genie BLE-assisted Wi-Fi device. It answers the app's random (0x10) with the
 * random encrypted by deriveKey(secret, random, productId as %08x, its MAC without colons) (0x11),
 * asks for the Wi-Fi settings (0x13) once the app accepts (0x12), reads the plain Wi-Fi TLV packets
 * (0x0D) and reports success (0x01). The cloud derives the same key (cipherType 2); a device whose
 * secret the cloud does not hold answers a wrong cipher.
 */
package devices.ble

import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_INDICATE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import javax.crypto.Cipher

class TmallGenieBleDevice(
    address: String,
    private val productId: Int,
    private val secret: String,
) : BleWifiDevice(
    address, FeiYanBleDevice.SERVICE, FeiYanBleDevice.WRITE,
    FeiYanBleDevice.INDICATE to PROPERTY_INDICATE, FeiYanBleDevice.NOTIFY to PROPERTY_NOTIFY
) {

    override fun onWrite(data: ByteArray) {
        val payload = data.copyOfRange(4, data.size)
        when (data[1].toInt()) {
            0x10 -> {
                val key = deriveKey(secret, hex(payload), String.format("%08x", productId), address.replace(":", ""))
                reply(0x11, aes(Cipher.ENCRYPT_MODE, key, IV, payload))
            }

            0x12 -> reply(0x13, ByteArray(0))

            0x0D -> takeWifiFragment(data[2].toInt(), payload)
        }
    }

    companion object {
        private val IV = "123aqwed#*\$!(4ju".toByteArray()
    }
}
