/*
 * Exercises the pairing entry screen end to end. Before each test the cloud gets a home on the
 * simulator's network key, room 11, and a catalogue of two products: a mesh lamp and a BLE Wi-Fi
 * plug. A test advertises a simulated device, waits for its row on the Nearby page, taps it and
 * waits for that row to read Added or Failed. It then checks the cloud's device and group rows and
 * the simulated node's state. The helpers run in a fixed order: nearby opens the screen and waits
 * for the catalogue before scanning, pair taps and waits, and leave destroys the screen and drops
 * the home refresh so the next test starts clean.
 */
package com.belderix.mxapp.page.pair

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.SystemClock
import androidx.fragment.app.Fragment
import cloud.CloudServer
import com.belderix.mxapp.TestCloud
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.ProductInfoManager
import com.belderix.mxapp.page.pair.ui.AutoFindFragment
import com.belderix.mxapp.page.pair.ui.CategoryFragment
import com.belderix.mxapp.page.pair.ui.ProductActivity
import com.belderix.mxapp.page.pair.utils.PairDataCenter
import com.belderix.mxapp.ui.fragment.SmartHomeFragment
import com.belderix.mxapp.ui.fragment.TabHost
import devices.ble.BleDevices
import devices.ble.FeiYanBleDevice
import meshdevice.MeshDevices
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import qk.sdk.mesh.meshsdk.MeshHelper

@RunWith(RobolectricTestRunner::class)
class ProductActivityTest {

    companion object {
        lateinit var cloud: CloudServer

        @JvmStatic
        @BeforeClass
        fun startCloud() {
            cloud = TestCloud.start()
        }

        /**
         * LAMP and PLUG are the product keys that the catalogue rows and the cloud device rows
         * match on. SECRET goes both into the catalogue entries and into the simulated plug.
         */
        const val LAMP = "00000001"
        const val PLUG = "a1plug01"
        const val SECRET = "product secret"
    }

    /**
     * Set by nearby and by the catalogue test, so leave can walk the screen down after each test.
     * It stays null if no screen was opened.
     */
    private var entry: ActivityController<ProductActivity>? = null

    /** Closes the screen and forgets the refresh it left on the bus, as a new process would. */
    @After
    fun leave() {
        // The null-safe chain takes the screen through pause, stop and destroy, and does nothing
        // when no screen was opened.
        entry?.pause()?.stop()?.destroy()
        TabHost.forgetHomeRefresh()
    }

    @Before
    fun home() {
        TestCloud.start()
        MeshDevices.start()
        synchronized(cloud.model) {
            // The home carries the simulator's network key. Together with setUseHomeData below,
            // this points the app at the same mesh the simulator runs, so provisioned nodes land
            // in it.
            cloud.model.homes.add(JSONObject().put("home_id", TabHost.HOME).put("name", "Home").put("role", 0)
                .put("network_key", MeshDevices.NET_KEY))
            TabHost.room(cloud, 11, "Hall")
            // A Bluetooth-mesh lamp, with Wi-Fi when it is given, and a FeiYan BLE Wi-Fi plug
            cloud.model.products.add(product(LAMP, "Mesh Lamp", 11, "1"))
            cloud.model.products.add(product(PLUG, "Wi-Fi Plug", 5, "7421"))
        }
        AppConfigManager.setUseHomeData(TabHost.HOME, MeshDevices.NET_KEY)
    }

    /**
     * The two products share the category, cloud platform, empty image, heartbeat and secret. Only
     * the key, name, link type and platform product id differ.
     */
    private fun product(key: String, name: String, linkType: Int, pid: String) = JSONObject().put("product_key", key)
        .put("name", name).put("image", "").put("category_id", 120101).put("cloud_platform", 1)
        .put("feiyan_product_id", pid).put("link_type_id", linkType).put("heartbeat_interval", 0).put("secret", SECRET)

    /** An unprovisioned lamp with its quadruple (device name) and firmware version. */
    private fun lamp(deviceName: String) = MeshDevices.unprovisioned(
        mapOf("0003" to deviceName.toByteArray().joinToString("") { "%02x".format(it) }, "0005" to "010203")
    )

    /** The pairing entry with the scan running, as the main screen keeps it; its Nearby page once it shows name. */
    private fun nearby(name: String, advertise: () -> Unit = MeshDevices::advertise): Fragment {
        // Storing the controller in entry is what lets leave close the screen even when an
        // assertion fails.
        val activity = Robolectric.buildActivity(ProductActivity::class.java).setup().also { entry = it }.get()
        // single fails unless exactly one AutoFindFragment was added at start-up.
        val page = activity.supportFragmentManager.fragments.single { it is AutoFindFragment }
        // Devices found before the catalogue came are not looked at again
        MeshDevices.await { ProductInfoManager.getProductInfo(PLUG) != null }
        MeshHelper.startScan()
        // The advertise call sits inside the wait condition, so it is repeated on every poll until
        // the name shows, rather than sent once.
        MeshDevices.await { advertise(); name in TabHost.texts(page.requireView()) }
        return page
    }

    private fun pair(page: Fragment, name: String, end: String) {
        // Tapping the row starts pairing. The wait then looks for the name followed by the status
        // text, passing 30000 to await instead of its default.
        TabHost.click(page.requireView(), name)
        MeshDevices.await(30000) { "$name $end" in rows(page) }
    }

    /**
     * Joins each text with the one after it, so a name and the status view next to it read as one
     * string: "Mesh Lamp" then "Added" gives "Mesh Lamp Added".
     */
    private fun rows(page: Fragment) = TabHost.texts(page.requireView()).zipWithNext { a, b -> "$a $b" }

    /**
     * Copies the list while holding the model's lock, so the assertions read a fixed snapshot.
     */
    private fun devices(): List<JSONObject> = synchronized(cloud.model) { cloud.model.devices.toList() }

    @Test
    fun aMeshNodeNearbyShowsOnTheNearbyPage() {
        lamp("lamp0001")
        val page = nearby("Mesh Lamp")
        assertEquals(listOf("Mesh Lamp"), PairDataCenter.getPairDeviceList().map { it.name })
        // The empty last text is the view after the name, the one that pair later expects to read
        // Added or Failed.
        assertEquals(listOf("Looking for devices nearby…", "Mesh Lamp", ""), TabHost.texts(page.requireView()))
    }

    @Test
    fun theManualTabShowsTheCatalogue() {
        val activity = Robolectric.buildActivity(ProductActivity::class.java).setup().also { entry = it }.get()
        // Waits for the plug's catalogue entry before switching to tab 1, the manual tab, so the
        // catalogue has loaded by the time that page is built.
        MeshDevices.await { ProductInfoManager.getProductInfo(PLUG) != null }
        activity.binding.tabLayout.getTabAt(1)!!.select()
        val page = activity.supportFragmentManager.fragments.single { it is CategoryFragment }
        MeshDevices.await { TabHost.texts(page.requireView()).containsAll(listOf("Mesh Lamp", "Wi-Fi Plug")) }
    }

    @Test
    fun pairingProvisionsTheNodeBindsItAndItShowsInTheHome() {
        // The home tab is started before pairing, so the test can see the new device appear there
        // without reopening it.
        val home = TabHost.start(SmartHomeFragment())
        val node = lamp("lamp0001")
        val page = nearby("Mesh Lamp")
        // The cached Wi-Fi credentials are handed to the node during pairing. The last assertions
        // read them back from the node.
        PairDataCenter.setCacheWifi("Home 5G", "pa55-word")
        pair(page, "Mesh Lamp", "Added")

        val device = devices().single()
        // The single cloud row must hold the catalogue key, the advertised device name, the
        // simulator's unicast address, the test home, room 11, and firmware 010203 shown as 1.2.3.
        assertEquals(listOf(LAMP, "lamp0001", node.unicastAddress, TabHost.HOME, 11, "1.2.3"),
            listOf("product_key", "device_name", "mesh_address", "home_id", "room_id", "firmware_version").map { device.get(it) })
        // The cloud stores the node's uuid in upper case.
        assertEquals(node.uuid.toString().uppercase(), device.getString("uuid"))
        assertEquals("Home 5G" to "pa55-word", node.ssid to node.password)
        MeshDevices.await { "Mesh Lamp" in TabHost.texts(home.requireView()) }
    }

    @Test
    fun aWifiDevicePairsThroughItsLink() {
        // BleDevices.reach turns the simulated plug into a BluetoothDevice that the Bluetooth
        // scanner shadow can report.
        val plug = FeiYanBleDevice("A4:C1:38:00:00:01", "fy0001", SECRET)
        val bluetoothDevice = BleDevices.reach(plug)
        // Ali's manufacturer data: company 0x01A8, two bytes, the product id and the MAC, both little-endian
        val advert = byteArrayOf(2, 1, 6, 15, 0xFF.toByte(), 0xA8.toByte(), 1, 0, 0, 0xFD.toByte(), 0x1C, 0, 0) +
            byteArrayOf(1, 0, 0, 0x38, 0xC1.toByte(), 0xA4.toByte())
        // The plug is not a mesh node, so its advertisement goes through the scanner shadow
        // instead of the mesh simulator.
        val page = nearby("Wi-Fi Plug") { advertise(bluetoothDevice, advert) }
        PairDataCenter.setCacheWifi("Home 5G", "pa55-word")
        pair(page, "Wi-Fi Plug", "Added")

        assertEquals("Home 5G" to "pa55-word", plug.ssid to plug.password)
        assertEquals(listOf(PLUG to "fy0001"), devices().map { it.getString("product_key") to it.getString("device_name") })
    }

    @Test
    fun aReplacingNodeTakesTheOldDevicesGroupsAndPlace() {
        synchronized(cloud.model) {
            // The old device sits in room 11 under a nick name at mesh address 0x0120. It is the
            // only member of group 30, at group address 0xC00A, with service 1.
            cloud.model.devices.add(JSONObject().put("iotid", "old-lamp").put("home_id", TabHost.HOME).put("room_id", 11)
                .put("nick_name", "Hall lamp").put("product_key", LAMP).put("device_name", "lamp0009").put("mesh_address", 0x0120))
            cloud.model.groups.add(JSONObject().put("group_id", 30).put("group_address", 0xC00A).put("home_id", TabHost.HOME)
                .put("nodes", JSONArray().put(JSONObject().put("iotid", "old-lamp").put("service", 1))))
        }
        val node = lamp("lamp0002")
        val page = nearby("Mesh Lamp")
        // Set after the Nearby page shows and before the tap, so this pairing runs as a
        // replacement of old-lamp.
        PairDataCenter.replaceIotId = "old-lamp"
        pair(page, "Mesh Lamp", "Added")

        // The new node is subscribed to the old group, as a pair of the member's service 1 and
        // address 0xC00A. It also takes over the old unicast address instead of a fresh one.
        assertEquals(listOf(1 to 0xC00A), node.groups)
        assertEquals(0x0120, node.unicastAddress)
        val device = devices().single()
        // single shows the old row is gone. The remaining row keeps the old nick name and room but
        // has the new device name, and the group member now points at its iotid.
        assertEquals(listOf("lamp0002", "Hall lamp", 11), listOf("device_name", "nick_name", "room_id").map { device.get(it) })
        val member = synchronized(cloud.model) { cloud.model.groups.single().getJSONArray("nodes").getJSONObject(0) }
        assertEquals(device.getString("iotid"), member.getString("iotid"))
    }

    @Test
    fun aPairingWhoseBindFailsEndsFailed() {
        // The lamp is still bound in its former owner's home
        synchronized(cloud.model) {
            cloud.model.devices.add(JSONObject().put("iotid", "theirs").put("home_id", 99).put("product_key", LAMP)
                .put("device_name", "lamp0001"))
        }
        val node = lamp("lamp0001")
        val page = nearby("Mesh Lamp")
        pair(page, "Mesh Lamp", "Failed")

        // Provisioning itself went through, and only the cloud bind failed. The other home's row
        // is left as it was, and no row is added.
        assertEquals(true, node.isProvisioned)
        assertEquals(listOf("theirs" to 99), devices().map { it.getString("iotid") to it.getInt("home_id") })
    }

    /** Hands the BLE device's advertisement to the running scans. */
    private fun advertise(device: BluetoothDevice, advert: ByteArray) {
        // ScanRecord.parseFromBytes is a hidden platform method, so it is reached through
        // reflection to build a record from raw bytes.
        val record = ReflectionHelpers.callStaticMethod<ScanRecord>(
            ScanRecord::class.java, "parseFromBytes", ReflectionHelpers.ClassParameter.from(ByteArray::class.java, advert)
        )
        // Adds a result with RSSI -50 and the current elapsed-realtime stamp to the LE scanner
        // shadow, which hands it to the scans that are running.
        shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
            .addScanResult(ScanResult(device, record, -50, SystemClock.elapsedRealtimeNanos()))
    }
}
