/*
 * Stand-in for a Fog BLE Wi-Fi device. It joins the app's packets (0x02 whole, 0x42/0x82/0xC2
 * first/middle/last); answers cmd0 {"msgtype":0,"random"} with {"msgtype":1,"cipher"}, the cipher
 * being cipher(secret, random, deviceName); decrypts cmd2 with bleKey(secret, random, cipher)
 * (AES-CBC, zero IV) and answers {"msgtype":3,"result":0} and {"msgtype":4,"result":0}, or result 1
 * when it cannot read it. The cloud checks the cipher and hands out the same bleKey.
 */
package devices.ble

import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import org.json.JSONObject
import java.util.UUID
import javax.crypto.Cipher

class FogBleWifiDevice(
    address: String,
    val deviceName: String,
    private val secret: String,
) : BleWifiDevice(address, SERVICE, WRITE, NOTIFY to PROPERTY_NOTIFY) {

    private var message = ByteArray(0)
    private var key: ByteArray? = null

    override fun onWrite(data: ByteArray) {
        val header = data[0].toInt() and 0xFF
        if (header == 0x02 || header == 0x42) message = ByteArray(0)
        message += data.copyOfRange(1, data.size)
        if (header == 0x02 || header == 0xC2) onMessage(message)
    }

    private fun onMessage(bytes: ByteArray) {
        val key = key
        if (key == null) {
            val random = JSONObject(String(bytes)).getString("random")
            val cipher = cipher(secret, random, deviceName)
            this.key = bleKey(secret, random, cipher)
            reply(JSONObject().put("msgtype", 1).put("cipher", cipher))
            return
        }
        val plain = aes(Cipher.DECRYPT_MODE, key, ByteArray(16), bytes)
        val settings = runCatching { JSONObject(String(plain).trimEnd('\u0000')) }.getOrNull()
        if (settings?.optInt("msgtype") != 2) {
            reply(JSONObject().put("msgtype", 3).put("result", 1))
            return
        }
        ssid = settings.getString("ssid")
        password = settings.getString("password")
        reply(JSONObject().put("msgtype", 3).put("result", 0))
        reply(JSONObject().put("msgtype", 4).put("result", 0))
    }

    private fun reply(json: JSONObject) {
        send(NOTIFY, byteArrayOf(0x02) + json.toString().toByteArray())
    }

    companion object {
        val SERVICE: UUID = UUID.fromString("00000922-0000-1000-8000-00805F9B34FB")
        val WRITE: UUID = UUID.fromString("0000FED5-0000-1000-8000-00805F9B34FB")
        val NOTIFY: UUID = UUID.fromString("0000FED6-0000-1000-8000-00805F9B34FB")

        /** What the device answers to a random, as hex. */
        fun cipher(secret: String, random: String, deviceName: String) = hex(deriveKey(secret, random, deviceName))

        /** The AES key of cmd2 for a random and its cipher. */
        fun bleKey(secret: String, random: String, cipher: String) = deriveKey(secret, random, cipher)
    }
}
