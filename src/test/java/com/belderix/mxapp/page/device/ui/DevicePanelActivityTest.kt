/*
 * Runs DevicePanelActivity with a small HTML page in its WebView and calls the JavaScript bridge
 * as that page would. The tests check that property sets and reads reach the simulated lamp, that
 * a shared device's panel reads its value from the cloud, and that pushes (mesh status, cloud
 * property changes, alarms) reach a subscribed page. Before each test the two-attribute config is
 * saved and loaded into the attribute map and the mesh simulation is started; afterwards the
 * screens are torn down. Each bridge call names a stub, and the answer is read from the last
 * JavaScript the WebView evaluated, which calls window[stub](...).
 */
package com.belderix.mxapp.page.device.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import cloud.CloudServer
import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.mxapp.TestCloud
import com.belderix.mxapp.base.mesh.MeshAttrUtil
import com.belderix.mxapp.base.mesh.MeshSDKManage
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.ui.MainActivity
import com.belderix.mxapp.ui.fragment.TabHost
import java.io.File
import meshdevice.MeshDevices
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowWebView
import qk.sdk.mesh.meshsdk.MeshHelper
import wendu.lib_dsbridge.callBridge

@RunWith(RobolectricTestRunner::class)
class DevicePanelActivityTest {

    companion object {
        lateinit var cloud: CloudServer

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = TestCloud.start()
        }

        /**
         * Type 0102 is the one-byte switch; type 0103 is a two-byte string, used by the
         * text-property test.
         */
        private const val CONFIG = """{"0102": {"identifier": "PowerSwitch_1", "value_type": "uint8", "value_length": 1},
            "0103": {"identifier": "SceneName_1", "value_type": "string", "value_length": 2}}"""

        /** A panel page: it turns the lamp on, then reads its switch back and shows it. */
        private const val PAGE = """<html><body><script>
function call(method, data, stub) { return _dsbridge.call(method, JSON.stringify({data: data, _dscbstub: stub})) }
window.switched = function () { call("device.getPropertiesFull", {data: ["PowerSwitch_1"]}, "read") }
window.read = function (properties) { document.body.textContent = JSON.stringify(properties) }
call("device.setProperties", {data: {PowerSwitch_1: 1}}, "switched")
</script></body></html>"""
    }

    /**
     * Every opened controller is kept here so that close can take it through pause, stop and
     * destroy.
     */
    private val screens = mutableListOf<ActivityController<*>>()
    private lateinit var web: ShadowWebView

    @Before
    fun home() {
        TestCloud.start()
        AppConfigManager.saveAttrConfig(CONFIG)
        MeshAttrUtil.parseFillAttrMap(JSONObject(CONFIG))
        AppConfigManager.setUseHomeData(TabHost.HOME, MeshDevices.NET_KEY)
        MeshDevices.start()
    }

    /** Closes the screens and the mesh link, and forgets the proxy the main screen took, as a new process would. */
    @After
    fun close() {
        screens.forEach { it.pause().stop().destroy() }
        // Runs what the teardown posted to the main looper before the mesh link is dropped.
        shadowOf(Looper.getMainLooper()).idle()
        MeshHelper.disConnect()
        MeshSDKManage.connectProxying = false
    }

    /** Opens the device's panel as the home page does, with its page, and waits until the page is loaded. */
    private fun openPanel(device: JSONObject) {
        val app = RuntimeEnvironment.getApplication()
        // The page is written under filesDir/panel/lamp/index.html, with the folders made first.
        val page = File(app.filesDir, "panel/lamp/index.html").apply { parentFile!!.mkdirs(); writeText(PAGE) }
        val intent = Intent(app, DevicePanelActivity::class.java).putExtra("web_view_path", Uri.fromFile(page).toString())
            .putExtra("device.bean", JsonUtil.fromJson(device.toString(), DeviceBean::class.java))
        val panel = Robolectric.buildActivity(DevicePanelActivity::class.java, intent).setup().also { screens.add(it) }
        web = shadowOf(panel.get().binding.webview.view)
        // The panel is ready once the WebView has loaded exactly the file's Uri.
        MeshDevices.await { web.lastLoadedUrl == Uri.fromFile(page).toString() }
    }

    /** The page's answer in window[stub], as it stands now. */
    private fun answer(stub: String): String? = web.lastEvaluatedJavascript?.takeIf { it.startsWith("window[\"$stub\"](") }
        ?.removePrefix("window[\"$stub\"](")?.substringBeforeLast(",")

    /** The last message the subscribed page got, when it is of this type. */
    private fun pushed(type: String): JSONObject? = answer("pushed")?.let { JSONObject(it) }?.takeIf { it.getString("type") == type }

    /**
     * The main screen on the lamp's home, the lamp its proxy and the cloud's WebSocket open, and the lamp's panel
     * opened over it, its page subscribed to the pushes (registThing, each pushed at once).
     */
    private fun subscribedPanel() {
        // The lamp starts switched off.
        val lamp = MeshDevices.node(0x0105, mapOf("0102" to "00"))
        synchronized(cloud.model) {
            // The home carries the network key and the simulation's mesh config, which the main
            // screen needs to join the lamp's mesh.
            cloud.model.attrMap = JSONObject(CONFIG)
            cloud.model.homes.add(JSONObject().put("home_id", TabHost.HOME).put("name", "Home").put("role", 0)
                .put("network_key", MeshDevices.NET_KEY).put("mesh_config", JSONObject(MeshDevices.networkJson())))
            cloud.model.currentHomeId = TabHost.HOME
        }
        val device = TabHost.device(cloud, "d1", "Lamp", 1, lamp.uuid.toString(), 0x0105)
        screens.add(Robolectric.buildActivity(MainActivity::class.java).setup())
        // Advertises on every poll until the main screen is connected and exactly one cloud socket
        // is open.
        MeshDevices.await { MeshDevices.advertise(); MeshHelper.isConnected() && cloud.channels.openSockets == 1 }
        openPanel(device)
        // Subscribes with stub "pushed", so every later push shows up through pushed(type).
        web.callBridge("device.registThing", JSONObject().put("messageControl", 0), "pushed")
    }

    @Test
    fun panelPageSetsThePropertyOnTheNodeAndReadsItBack() {
        val lamp = MeshDevices.node(0x0105, mapOf("0102" to "00"))
        MeshDevices.connectProxy(lamp)
        openPanel(TabHost.device(cloud, "d1", "Lamp", 1, lamp.uuid.toString(), 0x0105))

        // The test makes the page's own calls itself through callBridge.
        web.callBridge("device.setProperties", JSONObject().put("data", JSONObject().put("PowerSwitch_1", 1)), "switched")
        MeshDevices.await { answer("switched") != null }
        assertEquals("01", lamp.attribute("0102"))
        web.callBridge("device.getPropertiesFull", JSONObject().put("data", JSONArray().put("PowerSwitch_1")), "read")
        MeshDevices.await { answer("read") != null }
        // The value read back must match what the set left on the node.
        assertEquals(1, JSONObject(answer("read")!!).getJSONObject("PowerSwitch_1").getInt("value"))
    }

    @Test
    fun panelPageGetsTheNodesAnswerToATextProperty() {
        // The lamp also holds a two-byte value for type 0103.
        val lamp = MeshDevices.node(0x0105, mapOf("0102" to "00", "0103" to "4869"))
        MeshDevices.connectProxy(lamp)
        openPanel(TabHost.device(cloud, "d1", "Lamp", 1, lamp.uuid.toString(), 0x0105))

        web.callBridge("device.setProperties", JSONObject().put("data", JSONObject().put("SceneName_1", "Yo")), "named")
        MeshDevices.await { answer("named") != null }
        // The answer's "data" holds the text the lamp answered with, which must be the name that
        // was set.
        assertEquals("Yo", JSONObject(answer("named")!!).getJSONObject("data").getString("SceneName_1"))
    }

    @Test
    fun aSharedDevicesPanelReadsItsSwitchThroughTheCloud() {
        val lamp = MeshDevices.node(0x0105, mapOf("0102" to "00"))
        MeshDevices.connectProxy(lamp)
        // Shared with this account, and switched on through the cloud while the lamp's own switch is off.
        val device = TabHost.device(cloud, "d1", "Lamp", 1, lamp.uuid.toString(), 0x0105)
        // Set under the model's lock; the first entry of "propertys" becomes 1 while the node
        // stays at "00", so reading 1 proves the value came from the cloud.
        synchronized(cloud.model) { device.put("is_share", true).getJSONArray("propertys").getJSONObject(0).put("value", 1) }
        openPanel(device)

        web.callBridge("device.getPropertiesFull", JSONObject().put("data", JSONArray().put("PowerSwitch_1")), "read")
        MeshDevices.await { answer("read") != null }
        assertEquals(1, JSONObject(answer("read")!!).getJSONObject("PowerSwitch_1").getInt("value"))
    }

    @Test
    fun panelPageHearsTheMeshLinkDropAndTheCloudsPropertyChange() {
        subscribedPanel()
        // Dropping the mesh link must push a status of localStatus 0 to the page.
        MeshHelper.disConnect()
        MeshDevices.await { pushed("status")?.getJSONObject("data")?.getInt("localStatus") == 0 }

        // Another phone switches the lamp through the cloud.
        val change = JSONObject().put("iotid", "d1").put("items", JSONObject().put("PowerSwitch_1", 1))
        // Posted straight to the cloud like a second client would; the response is only closed.
        OkHttpClient().newCall(Request.Builder().url(cloud.url + "app/v3/device/properties/set")
            .post(change.toString().toRequestBody("application/json".toMediaType())).build()).execute().close()
        // optJSONObject keeps the wait at false while other properties are pushed.
        MeshDevices.await { pushed("property")?.getJSONObject("data")?.optJSONObject("PowerSwitch_1")?.getInt("value") == 1 }
    }

    @Test
    fun panelPageGetsTheAlarmOfItsOwnDeviceOnly() {
        subscribedPanel()
        // Pushes a device_warn message with alarm type 1 for the given device over the cloud's
        // open channel.
        fun alarm(iotId: String) = cloud.channels.push(JSONObject().put("type", "device_warn")
            .put("data", JSONObject().put("iotId", iotId).put("type", 1)).toString())
        alarm("d2")
        // The log line shows the app has handled d2's alarm, so the null check that follows is not
        // just early.
        MeshDevices.await { ShadowLog.getLogs().any { it.msg.startsWith("setDeviceInfo--> data: {\"iotId\":\"d2\"") } }
        assertEquals(null, pushed("event"))
        // The alarm for the panel's own device must reach the page as an "event".
        alarm("d1")
        MeshDevices.await { pushed("event")?.getJSONObject("data")?.getString("iotId") == "d1" }
    }
}
