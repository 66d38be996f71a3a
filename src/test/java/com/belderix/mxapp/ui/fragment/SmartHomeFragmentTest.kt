/*
 * Checks the home page's sections and their order: often-used devices, often-used scenes, then
 * each room's devices, then shared devices. It also checks that More loads the rest of a section.
 * Each test starts the cloud again through TestCloud.start() before filling it through TabHost,
 * then compares the shown texts in order.
 */
package com.belderix.mxapp.ui.fragment

import cloud.CloudServer
import com.belderix.mxapp.TestCloud
import meshdevice.MeshDevices
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class SmartHomeFragmentTest {

    companion object {
        lateinit var cloud: CloudServer

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = TestCloud.start()
        }
    }

    @Before
    fun emptyCloud() {
        TestCloud.start()
    }

    @Test
    fun homePageShowsOftenUsedDevicesAndScenesThenTheAreas() {
        TabHost.room(cloud, 1, "Living room")
        // The lamp is a favorite and the heater is shared. The expected list puts the lamp under
        // Often-used devices as well as in its room, and the heater only under Shared devices.
        TabHost.device(cloud, "d1", "Lamp", 1).put("favorite", true)
        TabHost.device(cloud, "d2", "Plug", 1)
        TabHost.device(cloud, "d3", "Heater", 1).put("is_share", true)
        cloud.model.scenes.add(
            JSONObject().put("scene_id", 5).put("name", "Movie").put("icon_image", "").put("icon_color", "")
                .put("scene_type", "one_click").put("actions", JSONArray()).put("home_id", TabHost.HOME).put("favorite", true)
        )

        val fragment = TabHost.start(SmartHomeFragment())
        MeshDevices.await { "Shared devices" in TabHost.texts(fragment.requireView()) }

        assertEquals(
            listOf(
                "Often-used devices", "Lamp", "Often-used scenes", "Movie",
                "Living room", "Lamp", "Plug", "Shared devices", "Heater"
            ),
            TabHost.texts(fragment.requireView()).filter { it.isNotEmpty() && it !in listOf("Edit", "Off") }
        )
    }

    @Test
    fun moreLoadsTheNextPageOfASectionAndGoesWhenTheSectionIsWhole() {
        TabHost.room(cloud, 1, "Living room")
        // Five favorites against a page of four: Lamp 1 to 4 show first together with More, and
        // Lamp 5 shows only after More is clicked.
        val lamps = (1..5).map { "Lamp $it" }
        lamps.forEach { TabHost.device(cloud, it, it, 1).put("favorite", true).put("area_favorite", false) }

        val view = TabHost.start(SmartHomeFragment()).requireView()
        MeshDevices.await { "More" in TabHost.texts(view) }
        assertEquals(lamps.take(4), TabHost.texts(view).filter { it.startsWith("Lamp") })

        TabHost.click(view, "More")
        MeshDevices.await { "Lamp 5" in TabHost.texts(view) }
        assertEquals(lamps, TabHost.texts(view).filter { it.startsWith("Lamp") })
        // More is gone once the section has nothing left to load.
        assertEquals(false, "More" in TabHost.texts(view))
    }
}
