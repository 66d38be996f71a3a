/*
 * Drives the scene-binding page against a simulated mesh switch and the test cloud. It binds a
 * one-click scene to a key, then resets that key. Each phase goes through open() and clicks on the
 * page, and each is checked on both sides: the node's event binds and the key property stored by
 * the cloud.
 */
package com.belderix.mxapp.page.scene

import cloud.CloudServer
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.TestCloud
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.page.scene.ui.activity.SceneEventLinkActivity
import com.belderix.mxapp.ui.fragment.TabHost
import meshdevice.MeshDevices
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import qk.sdk.mesh.meshsdk.MeshHelper

/** A one-click scene bound to a switch's key (its attribute 0105 pressed once, value 01), then the key reset. */
@RunWith(RobolectricTestRunner::class)
class SceneEventLinkTest {

    companion object {
        lateinit var cloud: CloudServer

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = TestCloud.start()
        }
    }

    /**
     * Runs after each test so the proxy connection from connectProxy does not carry into the next
     * test.
     */
    @After
    fun disconnect() = MeshHelper.disConnect()

    /** The page as a device's panel opens it, with the key's binds so far. */
    private fun open(uuid: String, vararg bound: String): SceneEventLinkActivity {
        val app = RuntimeEnvironment.getApplication()
        // The page takes its key from these extras. bound becomes bind_values, the hex vids
        // already on the key, such as "21" for vid 0x21 after the first save.
        MxRouter.build("/page/device/linkage/selectScene").withStringArrayList("bind_values", arrayListOf(*bound))
            .withString("iotId", "switch").withString("uuid", uuid).withString("identifier", "PowerSwitch_1")
            .withString("attrType", "0105").withString("attrValue", "01").navigation(app)
        // The router starts the page from the application, so its Intent is read from the
        // application's shadow and built into a live activity.
        val page = Robolectric.buildActivity(SceneEventLinkActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Scenes load from the cloud after setup, so the page is usable only once the Movie row
        // shows.
        MeshDevices.await { TabHost.find(page.window.decorView, "Movie") != null }
        return page
    }

    @Test
    fun aOneClickSceneIsBoundToTheKeyAndReset() {
        AppConfigManager.setUseHomeData(TabHost.HOME, MeshDevices.NET_KEY)
        MeshDevices.start()
        val switch = MeshDevices.node(0x0105, mapOf("0105" to "00"))
        MeshDevices.connectProxy(switch)
        val uuid = switch.uuid.toString()
        val key = TabHost.device(cloud, "switch", "Switch", 1, uuid, 0x0105).getJSONArray("propertys").getJSONObject(0)
        cloud.model.scenes.add(JSONObject().put("scene_id", 11).put("name", "Movie").put("icon_image", "").put("icon_color", "")
            .put("scene_type", "one_click").put("vid", 0x21).put("actions", JSONArray()).put("home_id", TabHost.HOME))

        val bind = open(uuid)
        TabHost.click(bind.window.decorView, "Movie")
        TabHost.click(bind.window.decorView, "Save")
        MeshDevices.await { bind.isFinishing }
        // Saving writes to the node as well as to the cloud: one bind that points at the scene's
        // vid.
        assertEquals(mapOf("050101" to 0x21), switch.eventBinds)
        synchronized(cloud.model) {
            assertEquals(1, key.getInt("value"))
            assertEquals("11 21", key.getJSONObject("extend_rule").let { "${it.getInt("scene_id")} ${it.getString("bind_value")}" })
        }

        // The reset page is opened already knowing vid 0x21 is bound, as the saved bind_value
        // reads.
        val reset = open(uuid, "21")
        TabHost.click(reset.window.decorView, "Reset")
        TabHost.click(ShadowDialog.getLatestDialog().window!!.decorView, "Confirm")
        MeshDevices.await { reset.isFinishing }
        assertEquals(emptyMap<String, Int>(), switch.eventBinds)
        synchronized(cloud.model) { assertEquals(0, key.getInt("value")) }
    }
}
