/*
 * Checks the lamp row that the room tab shows. A tap on the row's icon switches PowerSwitch_1 over
 * a mesh proxy when one is connected, and through the cloud's mesh message list when none is. A
 * tap on the lamp's name opens the device panel, or first offers a firmware update. Each test adds
 * a room and a device to the test cloud through TabHost, starts RoomFragment and waits with
 * MeshDevices.await until "Lamp" is shown. It then acts on the view and waits for what the cloud
 * model, the mesh node or the started activities record.
 */
package com.belderix.mxapp.ui.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import cloud.CloudServer
import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.mxapp.TestCloud
import com.belderix.mxapp.base.device.R
import com.belderix.mxapp.base.mesh.MeshAttrUtil
import com.belderix.mxapp.base.utils.AppConfigManager
import meshdevice.MeshDevices
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import qk.sdk.mesh.meshsdk.MeshHelper
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MXDeviceFragmentTest {

    companion object {
        lateinit var cloud: CloudServer

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = TestCloud.start()
        }

        /**
         * Attribute type "0102" is PowerSwitch_1, a one-byte uint8. Before every test it is both
         * saved to AppConfigManager and parsed into MeshAttrUtil, ahead of any fragment starting.
         */
        private const val CONFIG = """{"0102": {"identifier": "PowerSwitch_1", "value_type": "uint8", "value_length": 1}}"""
    }

    /**
     * Runs before each test, so every test starts with the attribute config loaded and the Living
     * room (id 1) in the cloud model.
     */
    @Before
    fun home() {
        TestCloud.start()
        AppConfigManager.saveAttrConfig(CONFIG)
        MeshAttrUtil.parseFillAttrMap(JSONObject(CONFIG))
        TabHost.room(cloud, 1, "Living room")
    }

    /**
     * Adds device d1 "Lamp" to room 1 at mesh address 0x0105, carrying the given uuid. It returns
     * only once "Lamp" is shown, so callers can find the row straight away.
     */
    private fun showLamp(uuid: String = ""): View {
        TabHost.device(cloud, "d1", "Lamp", 1, uuid, 0x0105)
        val view = TabHost.start(RoomFragment()).requireView()
        MeshDevices.await { "Lamp" in TabHost.texts(view) }
        return view
    }

    /**
     * The icon is looked up in the parent of the "Lamp" text, that is, in the same row. So this
     * click reaches the quick switch, while TabHost.click on the name opens the panel.
     */
    private fun switchLamp(view: View) =
        (TabHost.find(view, "Lamp")!!.parent as View).requireViewById<View>(R.id.iv_device_icon).performClick()

    @Test
    fun quickSwitchTurnsTheNodeOnOverMesh() {
        MeshDevices.start()
        val lamp = MeshDevices.node(0x0105, mapOf("0102" to "00"))
        MeshDevices.connectProxy(lamp)
        // The cloud device carries the connected node's uuid.
        val view = showLamp(lamp.uuid.toString())

        switchLamp(view)
        MeshDevices.await { lamp.attribute("0102") == "01" && "On" in TabHost.texts(view) }
        // An empty cloud message list shows the switch went over the mesh alone.
        assertTrue(cloud.model.meshMessages.isEmpty())
        // The row keeps the lamp's answer once the click state is cleared, so the next tap switches it back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertTrue("On" in TabHost.texts(view))
        switchLamp(view)
        MeshDevices.await { lamp.attribute("0102") == "00" && "Off" in TabHost.texts(view) }
    }

    @Test
    fun quickSwitchWithoutMeshGoesThroughTheCloud() {
        // With the mesh link dropped, the same tap must go through the cloud.
        MeshHelper.disConnect()
        val view = showLamp()

        switchLamp(view)
        MeshDevices.await { cloud.model.meshMessages.isNotEmpty() }
        // single() also requires that the tap posted exactly one message.
        val data = cloud.model.meshMessages.single().getString("data")
        // repeat 1, the lamp's address little-endian, the vendor set opcode, a TID, then PowerSwitch_1 = 1
        assertTrue(data, data.startsWith("0001C8000501D12209") && data.endsWith("020101"))
    }

    @Test
    fun tappingADeviceOpensItsPanelDownloadedFromTheCloud() {
        // The panel is keyed by product key "lamp", which TabHost.device gives every device.
        cloud.model.panels["lamp"] = JSONObject().put("version", "2").put("html", "<html>lamp panel</html>")
        // Routing the panel path to a plain Activity lets the start be observed without the real
        // screen.
        TabHost.route("/page_device/DevicePanelActivity", Activity::class.java.name)
        val view = showLamp()

        TabHost.click(view, "Lamp")
        val activity = shadowOf(view.context as Activity)
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns, so the first non-null one is kept in
        // intent.
        MeshDevices.await { intent = activity.nextStartedActivity; intent != null }
        assertEquals("d1", intent!!.getParcelableExtra<DeviceBean>("device.bean")!!.iotId)
        assertEquals("<html>lamp panel</html>", File(Uri.parse(intent!!.getStringExtra("web_view_path")).path!!).readText())
    }

    @Test
    fun firmwareUpdateIsOfferedBeforeThePanelAndItsNewVersionReachesTheCloud() {
        TabHost.route("/page/ota/OTAMeshActivity", Activity::class.java.name)
        val view = showLamp()
        // Firmware 1.0.0 and the 1.1.0 offer are set only after the row is shown, so they are read
        // when the lamp is tapped.
        cloud.model.devices.single().put("firmware_version", "1.0.0")
            .put("ota", JSONObject().put("version", "1.1.0").put("description", "Faster switching"))

        TabHost.click(view, "Lamp")
        MeshDevices.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue("Firmware 1.1.0 is available" in TabHost.texts(dialog))
        TabHost.click(dialog, "Upgrade")

        val activity = shadowOf(view.context as Activity)
        // The OTA screen is started for a result. receiveResult hands back version 1.1.0, and the
        // cloud device's firmware_version must then follow.
        val ota = activity.nextStartedActivityForResult
        assertEquals("d1", ota.intent.getStringExtra("iotId"))
        activity.receiveResult(ota.intent, Activity.RESULT_OK, Intent().putExtra("version", "1.1.0"))
        MeshDevices.await { cloud.model.devices.single().optString("firmware_version") == "1.1.0" }
    }
}
