/*
 * Runs a one-click scene from the scene tab while a proxy is connected. It checks that every kind
 * of action in the scene takes effect: a plain mesh device, a mesh group, a device that holds the
 * scene's rule, and a device that exists only in the cloud. Attribute 0102 is mapped to
 * PowerSwitch_1. The mesh nodes start at 00, and the test waits for all of them to read 01 and for
 * the plug's cloud value to read 1.
 */
package com.belderix.mxapp.page.scene

import cloud.CloudServer
import com.belderix.mxapp.TestCloud
import com.belderix.mxapp.base.mesh.MeshAttrUtil
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.ui.fragment.SceneFragment
import com.belderix.mxapp.ui.fragment.TabHost
import meshdevice.MeshDevices
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qk.sdk.mesh.meshsdk.MeshHelper

/** A one-click scene run from the scene tab while the mesh is connected (without it the cloud runs it: SceneFragmentTest). */
@RunWith(RobolectricTestRunner::class)
class SceneRunTest {

    companion object {
        lateinit var cloud: CloudServer

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = TestCloud.start()
        }

        /**
         * One unsigned byte for attribute 0102. It is saved in the app config and also parsed into
         * the attribute map, so commands for PowerSwitch_1 go to 0102.
         */
        private const val CONFIG = """{"0102": {"identifier": "PowerSwitch_1", "value_type": "uint8", "value_length": 1}}"""
    }

    @After
    fun disconnect() = MeshHelper.disConnect()

    private val on = JSONArray().put(
        JSONObject().put("identifier", "PowerSwitch_1").put("value", 1).put("dataType", JSONObject().put("type", "bool"))
    )

    /**
     * Every action gets the same on array, which is put into params in place.
     */
    private fun action(uri: String, params: JSONObject) = JSONObject().put("uri", uri).put("params", params.put("propertys", on))

    @Test
    fun localDevicesGroupsWrittenRulesAndCloudDevicesAllRun() {
        AppConfigManager.saveAttrConfig(CONFIG)
        MeshAttrUtil.parseFillAttrMap(JSONObject(CONFIG))
        MeshDevices.start()
        val lamp = MeshDevices.node(0x0105, mapOf("0102" to "00"))
        // The strip is reached only through group address 0xC001, the same address the group
        // action and the cloud group carry.
        val strip = MeshDevices.node(0x0106, mapOf("0102" to "00")).apply { groups.add(0 to 0xC001) }
        // The fan holds the scene's one-click rule (vid 0x21): switch on.
        val fan = MeshDevices.node(0x0107, mapOf("0102" to "00")).apply {
            rules[0x0017] = mutableMapOf(1 to byteArrayOf(1, 1, 0, 1, 0x21, 0x02, 0x01, 0x01))
        }
        // Only the lamp is the proxy, so the strip and the fan are reached through it.
        MeshDevices.connectProxy(lamp)
        // The plug has no mesh node, so only the cloud can switch it.
        val plug = TabHost.device(cloud, "plug", "Plug", 1)
        // The cloud serves a group's action as valid while the group is there.
        cloud.model.groups.add(JSONObject().put("group_id", 5).put("home_id", TabHost.HOME).put("group_address", 0xC001))
        val actions = JSONArray()
            .put(action("mx/action/device/property/set", JSONObject().put("iotid", "lamp").put("uuid", lamp.uuid.toString())))
            .put(action("mx/action/group/property/set", JSONObject().put("group_id", 5).put("group_address", 0xC001)
                .put("valid", true).put("nodes", JSONArray().put(JSONObject().put("iotid", "strip").put("status", 0)))))
            .put(action("mx/action/device/property/set", JSONObject().put("iotid", "fan").put("uuid", fan.uuid.toString()).put("status", 1)))
            .put(action("mx/action/device/property/set", JSONObject().put("iotid", "plug")))
        cloud.model.scenes.add(JSONObject().put("scene_id", 11).put("name", "Movie").put("icon_image", "").put("icon_color", "")
            .put("scene_type", "one_click").put("vid", 0x21).put("actions", actions).put("home_id", TabHost.HOME))

        val view = TabHost.start(SceneFragment()).requireView()
        MeshDevices.await { "Movie" in TabHost.texts(view) }
        TabHost.click(view, "Movie")

        // All four results are awaited in one condition, because the actions finish in no fixed
        // order.
        MeshDevices.await {
            listOf(lamp, strip, fan).all { it.attribute("0102") == "01" } &&
                synchronized(cloud.model) { plug.getJSONArray("propertys").getJSONObject(0).optInt("value") == 1 }
        }
        // The cloud recorded no scene run, so the plug was switched by its own action and not by
        // the cloud running the whole scene.
        assertEquals(emptyList<Int>(), cloud.model.sceneRuns)
    }
}
