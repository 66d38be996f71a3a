/*
 * Stand-in for a FeiYan (Ali) BLE-assisted Wi-Fi device. When the app subscribes it sends a random
 * (0x11) and its name encrypted with deriveKey(secret, random) (0x15); it answers "Hi,Server" (0x12)
 * encrypted with deriveKey(secret, random, deviceName) with "Hi,Client" (0x13), or with a fail
 * (0x0F) when it cannot read it; it decrypts the Wi-Fi TLV packets (0x0D) and reports success (0x01).
 * The cloud derives the same keys from the secret it holds for the product (cipherType 3).
 */
package devices.ble

import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_INDICATE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import java.security.SecureRandom
import java.util.UUID
import javax.crypto.Cipher

class FeiYanBleDevice(
    address: String,
    val deviceName: String,
    private val secret: String,
) : BleWifiDevice(address, SERVICE, WRITE, INDICATE to PROPERTY_INDICATE, NOTIFY to PROPERTY_NOTIFY) {

    private val random = ByteArray(16).also { SecureRandom().nextBytes(it) }
    private val dataKey = deriveKey(secret, hex(random), deviceName)

    override fun onSubscribed(uuid: UUID) {
        if (uuid != NOTIFY) return
        reply(0x11, random)
        val name = deviceName.toByteArray()
        reply(0x15, aes(Cipher.ENCRYPT_MODE, deriveKey(secret, hex(random)), IV, name), name.size)
    }

    override fun onWrite(data: ByteArray) {
        val length = data[3].toInt() and 0xFF
        val plain = aes(Cipher.DECRYPT_MODE, dataKey, IV, data.copyOfRange(4, data.size)).copyOf(length)
        when (data[1].toInt()) {
            0x12 -> if (String(plain) == "Hi,Server") {
                reply(0x13, aes(Cipher.ENCRYPT_MODE, dataKey, IV, "Hi,Client".toByteArray()), 9)
            } else {
                reply(0x0F, ByteArray(0))
            }

            0x0D -> takeWifiFragment(data[2].toInt(), plain)
        }
    }

    companion object {
        val SERVICE: UUID = UUID.fromString("0000FEB3-0000-1000-8000-00805F9B34FB")
        val WRITE: UUID = UUID.fromString("0000FED5-0000-1000-8000-00805F9B34FB")
        val INDICATE: UUID = UUID.fromString("0000FED6-0000-1000-8000-00805F9B34FB")
        val NOTIFY: UUID = UUID.fromString("0000FED8-0000-1000-8000-00805F9B34FB")
        private val IV = "0123456789ABCDEF".toByteArray()
    }
}
