/*
 * Checks the scene tab on two scenes in the test cloud. Tapping a one_click scene makes the cloud
 * record a run of it. Flipping a cloud_auto scene's switch enables it in the cloud without running
 * it. scene() builds each scene's JSON, adds it to cloud.model.scenes and returns that same
 * object, so the test can watch the cloud change it.
 */
package com.belderix.mxapp.ui.fragment

import android.view.ViewGroup
import cloud.CloudServer
import com.belderix.lib_widget.CustomizeSwitchView
import com.belderix.mxapp.TestCloud
import meshdevice.MeshDevices
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SceneFragmentTest {

    companion object {
        lateinit var cloud: CloudServer

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = TestCloud.start()
        }
    }

    /**
     * When enable is null, org.json's put removes the key, so a scene made without enable carries
     * no enable field at all.
     */
    private fun scene(id: Int, name: String, type: String, enable: Boolean? = null): JSONObject {
        // Turns the switch of a device that only the cloud reaches.
        val action = JSONObject().put("uri", "mx/action/device/property/set").put(
            "params", JSONObject().put("iotid", "d1").put("name", "Lamp")
                .put("propertys", JSONArray().put(JSONObject().put("identifier", "PowerSwitch_1").put("value", 1)))
        )
        return JSONObject().put("scene_id", id).put("name", name).put("icon_image", "").put("icon_color", "")
            .put("scene_type", type).put("actions", JSONArray().put(action)).put("home_id", TabHost.HOME)
            .put("enable", enable).also { cloud.model.scenes.add(it) }
    }

    @Test
    fun sceneTabListsScenesAndAutomationsRunsASceneAndEnablesAnAutomation() {
        scene(11, "Movie", "one_click")
        val sunset = scene(12, "Sunset", "cloud_auto", enable = false)

        val view = TabHost.start(SceneFragment()).requireView()
        MeshDevices.await { TabHost.texts(view).containsAll(listOf("Movie", "Sunset")) }

        TabHost.click(view, "Movie")
        MeshDevices.await { cloud.model.sceneRuns == listOf(11) }

        // The switch is found among the row's direct children, as the only CustomizeSwitchView
        // beside the "Sunset" text.
        val row = TabHost.find(view, "Sunset")!!.parent as ViewGroup
        (0 until row.childCount).map { row.getChildAt(it) }.filterIsInstance<CustomizeSwitchView>().single().performClick()
        // sunset is the object held in cloud.model.scenes, so the cloud's update to it is seen
        // here.
        MeshDevices.await { sunset.optBoolean("enable") }
        // The runs list is still only [11]: enabling the automation must not run any scene.
        assertEquals(listOf(11), cloud.model.sceneRuns)
    }
}
