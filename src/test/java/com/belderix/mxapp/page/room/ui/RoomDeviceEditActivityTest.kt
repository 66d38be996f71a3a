/*
 * Tests the device editor of room 1. It covers deleting selected rows, paging scenes with More,
 * renaming a device, and switching one on, once through a simulated mesh proxy and once through
 * the cloud with mesh disconnected. Before each test the cloud is reset, the app is pointed at the
 * test home, and an attribute config for key 0102 is both saved and parsed, so the mesh layer
 * knows that attribute. After each test the screen is closed and the mesh property map cleared,
 * since both would otherwise carry over into the next test.
 */
package com.belderix.mxapp.page.room.ui

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import cloud.CloudServer
import com.belderix.mxapp.TestCloud
import com.belderix.mxapp.base.device.utils.DeviceDataCenter
import com.belderix.mxapp.base.mesh.MeshAttrUtil
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.ui.fragment.TabHost
import meshdevice.MeshDevices
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import qk.sdk.mesh.meshsdk.MeshHelper

@RunWith(RobolectricTestRunner::class)
class RoomDeviceEditActivityTest {

    companion object {
        lateinit var cloud: CloudServer

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = TestCloud.start()
        }

        /**
         * The one-byte uint8 attribute 0102 named PowerSwitch_1 is the value the switch tests
         * write to the node.
         */
        private const val CONFIG = """{"0102": {"identifier": "PowerSwitch_1", "value_type": "uint8", "value_length": 1}}"""
    }

    @Before
    fun home() {
        TestCloud.start()
        AppConfigManager.setUseHomeData(TabHost.HOME, MeshDevices.NET_KEY)
        AppConfigManager.saveAttrConfig(CONFIG)
        MeshAttrUtil.parseFillAttrMap(JSONObject(CONFIG))
        TabHost.room(cloud, 1, "Living")
    }

    /**
     * Set by editRoom so close can shut the screen.
     */
    private var screen: ActivityController<*>? = null

    /** Closes the editor and forgets what devices reported over mesh, as a new process would. */
    @After
    fun close() {
        screen?.close()
        DeviceDataCenter.meshPropertiesMap.clear()
    }

    /** Opens the editor of room 1 and waits for its rows. */
    private fun editRoom(vararg shown: String): View {
        val intent = Intent(RuntimeEnvironment.getApplication(), RoomDeviceEditActivity::class.java).putExtra("room.id", 1)
        val view = Robolectric.buildActivity(RoomDeviceEditActivity::class.java, intent).also { screen = it }.setup().get().window.decorView
        // Every given text must be on screen. With no texts, containsAll of an empty list passes
        // at once.
        MeshDevices.await { TabHost.texts(view).containsAll(shown.toList()) }
        return view
    }

    private fun dialog(): View {
        // Requires the latest dialog to be showing, not merely created.
        MeshDevices.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog().window!!.decorView
    }

    @Test
    fun deletesTheSelectedDeviceAndScene() {
        TabHost.device(cloud, "d1", "Lamp", 1)
        TabHost.device(cloud, "d2", "Kettle", 1)
        cloud.model.scenes.add(
            JSONObject().put("scene_id", 21).put("name", "Movie").put("icon_image", "").put("icon_color", "")
                .put("scene_type", "one_click").put("actions", JSONArray()).put("home_id", TabHost.HOME).put("room_id", 1)
        )
        val view = editRoom("Lamp", "Kettle", "Movie")

        // Tapping a device row and a scene row selects both. Delete then opens a confirm dialog,
        // and that dialog's own Delete button carries out the removal.
        TabHost.click(view, "Lamp")
        TabHost.click(view, "Movie")
        TabHost.click(view, "Delete")
        TabHost.click(dialog(), "Delete")
        MeshDevices.await { "Lamp" !in TabHost.texts(view) && "Movie" !in TabHost.texts(view) }
        // Only d2 is left, and the scene list is empty.
        assertEquals(listOf("d2"), cloud.model.devices.map { it.getString("iotid") })
        assertEquals(emptyList<JSONObject>(), cloud.model.scenes)
    }

    @Test
    fun moreTappedTwiceLoadsTheNextScenesOnce() {
        (1..5).forEach {
            cloud.model.scenes.add(
                JSONObject().put("scene_id", 20 + it).put("name", "Scene $it").put("icon_image", "").put("icon_color", "")
                    .put("scene_type", "one_click").put("actions", JSONArray()).put("home_id", TabHost.HOME).put("room_id", 1)
            )
        }
        // Five scenes are in room 1. The first page shows up to Scene 4, plus a More row.
        val view = editRoom("Scene 4", "More")

        TabHost.click(view, "More")
        TabHost.click(view, "More")
        MeshDevices.await { "Scene 5" in TabHost.texts(view) }
        // Two quick taps on More must fetch page 2 only once. The call log counts scene-list
        // requests with page_no 2.
        assertEquals(1, cloud.calls.count { it.path == "/app/v5/scene/list" && it.query["page_no"] == "2" })
        // The scenes appear in order, with no repeats from the second tap.
        assertEquals(listOf("Scene 1", "Scene 2", "Scene 3", "Scene 4", "Scene 5"), TabHost.texts(view).filter { it.startsWith("Scene ") })
    }

    @Test
    fun renamesADevice() {
        val lamp = TabHost.device(cloud, "d1", "Lamp", 1)
        val view = editRoom("Lamp")

        TabHost.click(view, "Lamp")
        TabHost.click(view, "Rename")
        val rename = dialog()
        rename.requireViewById<EditText>(com.belderix.mxapp.base.R.id.mx_dialog_input).setText("Desk")
        TabHost.click(rename, "Confirm")
        MeshDevices.await { "Desk" in TabHost.texts(view) }
        // The cloud updates the row object the test holds in place, so it now carries the new nick
        // name.
        assertEquals("Desk", lamp.getString("nick_name"))
    }

    private fun switchOn(view: View) {
        (TabHost.find(view, "Lamp")!!.parent as View).requireViewById<View>(com.belderix.mxapp.base.device.R.id.iv_device_icon)
            .performClick()
        dialog()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
    }

    @Test
    fun switchesADeviceOverMesh() {
        MeshDevices.start()
        // The node sits at unicast 0x0105 with attribute 0102 at 00 and is reached through the
        // proxy. The cloud row carries the same uuid and address, so the app can address it over
        // mesh.
        val node = MeshDevices.node(0x0105, mapOf("0102" to "00"))
        MeshDevices.connectProxy(node)
        TabHost.device(cloud, "d1", "Lamp", 1, node.uuid.toString(), 0x0105)

        switchOn(editRoom("Lamp"))
        // Switching on writes 01 to attribute 0102 on the node.
        MeshDevices.await { node.attribute("0102") == "01" }
    }

    @Test
    fun switchesADeviceThroughTheCloudWithoutMesh() {
        // With the mesh link down, the same action goes to the cloud, which stores value 1 in the
        // first entry of the device's propertys.
        MeshHelper.disConnect()
        val lamp = TabHost.device(cloud, "d1", "Lamp", 1)

        switchOn(editRoom("Lamp"))
        MeshDevices.await { lamp.getJSONArray("propertys").getJSONObject(0).optInt("value") == 1 }
    }
}
