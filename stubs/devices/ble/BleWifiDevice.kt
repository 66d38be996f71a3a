/*
 * Stand-in for a BLE Wi-Fi device, which these machines lack: the GATT service it serves, the writes
 * it receives, the notifications it sends, and the Wi-Fi settings it was given. A Robolectric test
 * brings it within reach (BleDevices in the tests): it serves [service] to the app's BluetoothGatt
 * and sets [notifier] to the app's GATT callback.
 */
package devices.ble

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.os.Handler
import android.os.Looper
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

abstract class BleWifiDevice(
    val address: String,
    serviceUUID: UUID,
    writeUUID: UUID,
    vararg sendUUIDs: Pair<UUID, Int>,
) {
    /** The Wi-Fi settings as the device decoded them; null until they arrive. */
    var ssid: String? = null
        protected set
    var password: String? = null
        protected set

    val service = BluetoothGattService(serviceUUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)

    /** Delivers a notification or indication to the connected app. */
    var notifier: ((BluetoothGattCharacteristic, ByteArray) -> Unit)? = null

    private val handler = Handler(Looper.getMainLooper())
    private var wifi = ByteArray(0)

    init {
        // The app's write sets the value of the device's own characteristic: the device takes it
        // from there, after the write has completed, as a radio would.
        service.addCharacteristic(object : BluetoothGattCharacteristic(
            writeUUID, PROPERTY_WRITE or PROPERTY_WRITE_NO_RESPONSE, PERMISSION_WRITE
        ) {
            override fun setValue(value: ByteArray?): Boolean {
                value?.copyOf()?.let { handler.post { onWrite(it) } }
                return super.setValue(value)
            }
        })
        for ((uuid, property) in sendUUIDs) {
            val characteristic = BluetoothGattCharacteristic(uuid, property, BluetoothGattCharacteristic.PERMISSION_READ)
            characteristic.addDescriptor(object : BluetoothGattDescriptor(
                CCCD, PERMISSION_READ or PERMISSION_WRITE
            ) {
                override fun setValue(value: ByteArray?): Boolean {
                    if (value != null && value[0].toInt() != 0) handler.post { onSubscribed(uuid) }
                    return super.setValue(value)
                }
            })
            service.addCharacteristic(characteristic)
        }
    }

    /** One write of the app, as it was written. */
    protected abstract fun onWrite(data: ByteArray)

    /** The app enabled notifications or indications of [uuid]. */
    protected open fun onSubscribed(uuid: UUID) {}

    protected fun send(uuid: UUID, data: ByteArray) {
        notifier?.invoke(service.getCharacteristic(uuid), data)
    }

    /**
     * One Wi-Fi TLV packet (0x0D) of the Ali links, [fragment] its number (low 4 bits) and the last one's (high 4
     * bits): the last one's TLV is read and answered with success (0x01).
     */
    protected fun takeWifiFragment(fragment: Int, bytes: ByteArray) {
        if (fragment and 0x0F == 0) wifi = ByteArray(0)
        wifi += bytes
        if (fragment and 0x0F == (fragment shr 4) and 0x0F) {
            takeWifiTlv(wifi)
            reply(0x01, ByteArray(0))
        }
    }

    /** A frame of the Ali links on FeiYanBleDevice.NOTIFY: 0, command, 0, length, payload. */
    protected fun reply(command: Int, payload: ByteArray, length: Int = payload.size) {
        send(FeiYanBleDevice.NOTIFY, byteArrayOf(0, command.toByte(), 0, length.toByte()) + payload)
    }

    /** The Wi-Fi TLV the Ali links send: 6 {1: ssid, 2: password}. */
    private fun takeWifiTlv(bytes: ByteArray) {
        val settings = tlv(tlv(bytes).getValue(6))
        ssid = settings[1]?.let { String(it) }
        password = settings[2]?.let { String(it) }
    }

    private fun tlv(bytes: ByteArray): Map<Int, ByteArray> {
        val values = mutableMapOf<Int, ByteArray>()
        var i = 0
        while (i + 1 < bytes.size) {
            val length = bytes[i + 1].toInt() and 0xFF
            values[bytes[i].toInt()] = bytes.copyOfRange(i + 2, i + 2 + length)
            i += 2 + length
        }
        return values
    }

    companion object {
        val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        /**
         * The key that a device and the cloud both derive from the device's secret: the first 16
         * bytes of HMAC-SHA256(secret, the parts lower-cased and joined by "|").
         */
        fun deriveKey(secret: String, vararg parts: String): ByteArray {
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(secret.toByteArray(), "HmacSHA256"))
            return mac.doFinal(parts.joinToString("|").lowercase().toByteArray()).copyOf(16)
        }

        fun hex(bytes: ByteArray): String = bytes.joinToString("") { String.format("%02x", it) }

        /** AES-CBC without padding; data is zero-padded to whole blocks. */
        fun aes(mode: Int, key: ByteArray, iv: ByteArray, data: ByteArray): ByteArray {
            val cipher = Cipher.getInstance("AES/CBC/NoPadding")
            cipher.init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
            return cipher.doFinal(data.copyOf((data.size + 15) / 16 * 16))
        }
    }
}
