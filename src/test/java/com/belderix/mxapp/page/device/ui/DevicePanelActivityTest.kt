package com.belderix.mxapp.page.device.ui

import android.content.Intent
import android.net.Uri
import cloud.CloudServer
import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.mxapp.TestCloud
import com.belderix.mxapp.base.mesh.MeshAttrUtil
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.ui.fragment.TabHost
import java.io.File
import meshdevice.MeshDevices
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DevicePanelActivityTest {

    companion object {
        lateinit var cloud: CloudServer

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = TestCloud.start()
        }

        private const val CONFIG = """{"0102": {"identifier": "PowerSwitch_1", "value_type": "uint8", "value_length": 1}}"""

        /** A panel page: it turns the lamp on, then reads its switch back and shows it. */
        private const val PAGE = """<html><body><script>
function call(method, data, stub) { return _dsbridge.call(method, JSON.stringify({data: data, _dscbstub: stub})) }
window.switched = function () { call("device.getPropertiesFull", {data: ["PowerSwitch_1"]}, "read") }
window.read = function (properties) { document.body.textContent = JSON.stringify(properties) }
call("device.setProperties", {data: {PowerSwitch_1: 1}}, "switched")
</script></body></html>"""
    }

    @Test
    fun panelPageSetsThePropertyOnTheNodeAndReadsItBack() {
        AppConfigManager.saveAttrConfig(CONFIG)
        MeshAttrUtil.parseFillAttrMap(JSONObject(CONFIG))
        AppConfigManager.setUseHomeData(TabHost.HOME, MeshDevices.NET_KEY)
        MeshDevices.start()
        val lamp = MeshDevices.node(0x0105, mapOf("0102" to "00"))
        MeshDevices.connectProxy(lamp)
        val device = TabHost.device(cloud, "d1", "Lamp", 1, lamp.uuid.toString(), 0x0105)
        val app = RuntimeEnvironment.getApplication()
        val page = File(app.filesDir, "panel/lamp/index.html").apply { parentFile!!.mkdirs(); writeText(PAGE) }
        val intent = Intent(app, DevicePanelActivity::class.java).putExtra("web_view_path", Uri.fromFile(page).toString())
            .putExtra("device.bean", JsonUtil.fromJson(device.toString(), DeviceBean::class.java))

        val web = shadowOf(Robolectric.buildActivity(DevicePanelActivity::class.java, intent).setup().get().binding.webview.view)
        MeshDevices.await { web.lastLoadedUrl == Uri.fromFile(page).toString() }
        // The page's script, as the WebView runs it: each call through _dsbridge, each answer to window[stub].
        val bridge = web.getJavascriptInterface("_dsbridge")
        fun call(method: String, data: Any, stub: String) = bridge.javaClass.getMethod("call", String::class.java, String::class.java)
            .invoke(bridge, method, JSONObject().put("data", data).put("_dscbstub", stub).toString())
        fun answer(stub: String): String? = web.lastEvaluatedJavascript?.takeIf { it.startsWith("window[\"$stub\"](") }
            ?.removePrefix("window[\"$stub\"](")?.removeSuffix(",true)")

        call("device.setProperties", JSONObject().put("data", JSONObject().put("PowerSwitch_1", 1)), "switched")
        MeshDevices.await { answer("switched") != null }
        assertEquals("01", lamp.attribute("0102"))
        call("device.getPropertiesFull", JSONObject().put("data", JSONArray().put("PowerSwitch_1")), "read")
        MeshDevices.await { answer("read") != null }
        assertEquals(1, JSONObject(answer("read")!!).getJSONObject("PowerSwitch_1").getInt("value"))
    }
}
