/*
 * Runs the three Bluetooth pairing flows, FYPair, TMPair and FogPair, against devices from
 * devices.ble, with Cloud answering every cloud step. Each test builds a device and reaches it
 * through BleDevices. It then subclasses the pair class to give its parameters, and pair() starts
 * it and waits until the cloud records a completion or FAIL is reported. Every LinkState the
 * pairing reports is kept in states, and the assertions compare that list as a whole sequence.
 */
package com.belderix.lib_link

import com.belderix.lib_link.bean.LinkFYParams
import com.belderix.lib_link.bean.LinkFogParams
import com.belderix.lib_link.bean.LinkTMParams
import com.belderix.lib_link.bean.LinkWiFiInfo
import com.belderix.lib_link.consts.LinkState
import com.belderix.lib_link.pair.FYPair
import com.belderix.lib_link.pair.FogPair
import com.belderix.lib_link.pair.IALPairFun
import com.belderix.lib_link.pair.IFogPairFun
import com.belderix.lib_link.pair.IPair
import com.belderix.lib_link.pair.TMPair
import android.os.Looper
import devices.ble.BleDevices
import devices.ble.BleWifiDevice
import devices.ble.FeiYanBleDevice
import devices.ble.FogBleWifiDevice
import devices.ble.TmallGenieBleDevice
import meshdevice.MeshDevices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.security.SecureRandom

@RunWith(RobolectricTestRunner::class)
class PairLinkTest {

    private val context = RuntimeEnvironment.getApplication()
    private val cloud = Cloud(mapOf(PRODUCT_KEY to SECRET))
    private val wifi = LinkWiFiInfo("Home 5G", "pa55-word")
    /**
     * Holds every state reported, in order. JUnit makes a fresh instance per test, so each test
     * starts with an empty list.
     */
    private val states = mutableListOf<LinkState>()

    @Test
    fun feiYanPairCarriesWifiToTheDevice() {
        val device = FeiYanBleDevice("A4:C1:38:00:00:01", "fy0001", SECRET)
        val bluetoothDevice = BleDevices.reach(device)
        pair(object : FYPair(context, cloud) {
            override fun initParams() = LinkFYParams(PRODUCT_KEY, bluetoothDevice.address, bluetoothDevice, wifi)
        })
        assertPaired(device, "fy0001")
    }

    @Test
    fun tmallPairCarriesWifiToTheDevice() {
        val device = TmallGenieBleDevice("A4:C1:38:00:00:02", 7421, SECRET)
        val bluetoothDevice = BleDevices.reach(device)
        pair(tmallPair(bluetoothDevice.address, bluetoothDevice))
        // The test expects the TMPair device name to be the address in lower case without colons:
        // A4:C1:38:00:00:02 gives a4c138000002.
        assertPaired(device, "a4c138000002")
    }

    @Test
    fun fogPairCarriesWifiToTheDevice() {
        val device = FogBleWifiDevice("A4:C1:38:00:00:03", "fog0003", SECRET)
        val bluetoothDevice = BleDevices.reach(device)
        pair(object : FogPair(context, cloud) {
            override fun initParams() =
                LinkFogParams(PRODUCT_KEY, "FOG0003", bluetoothDevice.address, bluetoothDevice, wifi)
        })
        assertPaired(device, "fog0003")
    }

    @Test
    fun fogPairCompletesOnceWhenTheCloudSeesTheDeviceFirst() {
        // With connected set, getFogConnectState binds as soon as it is asked, so the cloud side
        // can see the device first.
        cloud.connected = true
        fogPairCarriesWifiToTheDevice()
        // Idling runs anything still posted to the main looper, so a second completion would be
        // counted before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, cloud.completions)
    }

    @Test
    fun aFogDeviceLeavingTheLinkOncePairedIsNoFailure() {
        fogPairCarriesWifiToTheDevice()
        // Dropping the paired device must not add FAIL: the states stay START, then SET_WIFI.
        BleDevices.drop("A4:C1:38:00:00:03")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(LinkState.START, LinkState.SET_WIFI), states)
    }

    @Test
    fun aDeviceAnsweringAWrongCipherFailsThePairing() {
        // The device holds a different secret from the cloud, so the cipher the cloud derives does
        // not match the device's. The pairing fails before any Wi-Fi reaches the device and before
        // the cloud records a completion.
        val device = TmallGenieBleDevice("A4:C1:38:00:00:04", 7421, "not the cloud's secret")
        val bluetoothDevice = BleDevices.reach(device)
        pair(tmallPair(bluetoothDevice.address, bluetoothDevice))
        assertEquals(listOf(LinkState.START, LinkState.FAIL), states)
        assertNull(device.ssid)
        assertNull(cloud.completed)
    }

    private fun tmallPair(identifier: String, bluetoothDevice: android.bluetooth.BluetoothDevice) =
        object : TMPair(context, cloud) {
            override fun initParams() = LinkTMParams(PRODUCT_KEY, 7421, identifier, bluetoothDevice, wifi)
        }

    private fun pair(pair: IPair) {
        pair.startPair { _, state -> states += state }
        // Waits for either end of a pairing: a completion in the cloud, or FAIL among the states.
        MeshDevices.await { cloud.completed != null || LinkState.FAIL in states }
    }

    private fun assertPaired(device: BleWifiDevice, deviceName: String) {
        assertEquals(listOf(LinkState.START, LinkState.SET_WIFI), states)
        // The ssid and password the device received must equal wifi; !! fails the test if the
        // device got none.
        assertEquals(wifi, LinkWiFiInfo(device.ssid!!, device.password!!))
        assertEquals(deviceName, cloud.completed!!["device_name"])
    }

    /** Answers the cloud steps as the cloud would, from the secrets it holds per product. */
    private class Cloud(private val secrets: Map<String, String>) : IALPairFun, IFogPairFun {
        var completed: Map<String, Any>? = null
        var completions = 0

        /** Whether the cloud reports the device connected as soon as it is asked. */
        var connected = false

        override fun pairCompleted(param: Map<String, Any>) {
            completed = param
            completions++
        }

        override fun getAliCipher(param: Map<String, Any>, aliCipher: (String) -> Unit) {
            // Reads params.deviceInfoForCipher and derives the key from its random, productId and
            // deviceName in that order, skipping any that is missing. The secret is looked up by
            // the productKey found there, and getValue throws for a product that Cloud does not
            // hold.
            val info = (param["params"] as Map<*, *>)["deviceInfoForCipher"] as Map<*, *>
            val parts = listOf("random", "productId", "deviceName").mapNotNull { info[it] as String? }
            val secret = secrets.getValue(info["productKey"] as String)
            aliCipher(BleWifiDevice.hex(BleWifiDevice.deriveKey(secret, *parts.toTypedArray())))
        }

        override fun getFogRandom(pk: String, dn: String, random: (String) -> Unit) {
            // Gives a fresh 16-byte random value as hex.
            random(BleWifiDevice.hex(ByteArray(16).also { SecureRandom().nextBytes(it) }))
        }

        override fun getFogBleKey(pk: String, dn: String, random: String, cipher: String, bleKey: (String) -> Unit) {
            val secret = secrets.getValue(pk)
            // Answers only when the device's cipher matches the one made from the product's
            // secret; otherwise bleKey is never called.
            if (cipher == FogBleWifiDevice.cipher(secret, random, dn)) {
                bleKey(BleWifiDevice.hex(FogBleWifiDevice.bleKey(secret, random, cipher)))
            }
        }

        /** The stand-in device never reaches the cloud, so the cloud reports it connected only when told to. */
        override fun getFogConnectState(map: Map<String, Any>, bind: () -> Unit) {
            if (connected) bind()
        }
    }

    private companion object {
        const val PRODUCT_KEY = "a1PairLink"
        const val SECRET = "product secret"
    }
}
