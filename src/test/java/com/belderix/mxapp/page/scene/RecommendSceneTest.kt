/*
 * Drives the recommended-scene flow end to end under Robolectric. The cloud model is seeded with
 * two rooms, three devices, two light groups and one recommended scene. The test then opens the
 * scene tab, taps the scene's add button, picks a room and saves. Each screen change goes through
 * next, which reads the Intent the current activity started and builds the next activity from it,
 * so the steps must run in this order. MeshDevices.await polls until text appears, because each
 * page loads asynchronously. Finally the single scene in the cloud model is checked for its name,
 * its type and the target of each action.
 */
package com.belderix.mxapp.page.scene

import android.app.Activity
import android.view.View
import cloud.CloudServer
import com.belderix.mxapp.TestCloud
import com.belderix.mxapp.page.scene.ui.activity.RecommendSceneRoomActivity
import com.belderix.mxapp.page.scene.ui.activity.SceneRecommendCreateActivity
import com.belderix.mxapp.ui.MainActivity
import com.belderix.mxapp.ui.fragment.SceneFragment
import com.belderix.mxapp.ui.fragment.TabHost
import meshdevice.MeshDevices
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A scene the cloud recommends, added from the scene tab of a home without scenes, for one room. */
@RunWith(RobolectricTestRunner::class)
class RecommendSceneTest {

    companion object {
        lateinit var cloud: CloudServer
        /**
         * The recommendation's only action names this category. Devices and groups with it are the
         * ones the room filter must pick.
         */
        const val LIGHT = 100104

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            // Started once for the class, so every test in it shares this server and its model.
            cloud = TestCloud.start()
        }
    }

    /**
     * Asserts the class of the started activity before building it. A wrong navigation then fails
     * here with both class names, not later on a missing view.
     */
    private fun <A : Activity> next(from: Activity, type: Class<A>): A {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun aRecommendedSceneIsCreatedForARoomWithItsLights() {
        TabHost.room(cloud, 1, "Living room")
        TabHost.room(cloud, 2, "Bedroom")
        TabHost.device(cloud, "lamp", "Lamp", 1).put("category_id", LIGHT)
        TabHost.device(cloud, "bedside", "Bedside lamp", 2).put("category_id", LIGHT)
        // The fan is in the living room but has another category, so it must be left out of the
        // count below.
        TabHost.device(cloud, "fan", "Fan", 1).put("category_id", 100200)
        // Light groups 50 and 51 are both in room 1. Their group_address is 0xC000 plus the id, so
        // 0xC032 for group 50.
        listOf(50 to "Ceiling", 51 to "Wall").forEach { (id, name) ->
            cloud.model.groups.add(JSONObject().put("group_id", id).put("name", name).put("category_id", LIGHT)
                .put("room_id", 1).put("home_id", TabHost.HOME).put("group_address", 0xC000 + id))
        }
        // The single action carries one property, PowerSwitch_1 = 1, and every saved action must
        // carry it.
        cloud.model.recommendScenes.add(JSONObject("""{"scene_id": 1, "name": "Lights on", "icon_image": "",
            "icon_color": "976FFB", "description": "Every light on", "device_range": 1, "actions": [{"name": "Lights",
            "icon_image": "", "properties": [{"identifier": "PowerSwitch_1", "value": 1, "dataType": {"type": "bool"}}],
            "categorys": [{"category_id": $LIGHT}]}]}"""))

        val tab = TabHost.start(SceneFragment())
        // The recommendation list loads asynchronously, so the name is awaited before the row is
        // used. The add button is found through the parent of the name's view.
        MeshDevices.await { TabHost.find(tab.requireView(), "Lights on") != null }
        (TabHost.find(tab.requireView(), "Lights on")!!.parent as View).requireViewById<View>(R.id.btn_add).performClick()
        val rooms = next(tab.requireActivity(), RecommendSceneRoomActivity::class.java)
        // Room entries are labelled room name, underscore, scene name, and the saved scene takes
        // that same label as its name.
        MeshDevices.await { TabHost.find(rooms.window.decorView, "Living room_Lights on") != null }
        TabHost.click(rooms.window.decorView, "Living room_Lights on")
        val create = next(rooms, SceneRecommendCreateActivity::class.java)
        // The room's lamp and both its light groups, each once; not the bedroom's lamp, nor the fan.
        MeshDevices.await { TabHost.find(create.window.decorView, "3 devices chosen") != null }
        TabHost.click(create.window.decorView, "Save")
        // The lamps are out of reach: the page offers to leave without writing them, and leaves for the main screen.
        MeshDevices.await { ShadowDialog.getLatestDialog()?.let { TabHost.find(it.window!!.decorView, "Back") } != null }
        TabHost.click(ShadowDialog.getLatestDialog().window!!.decorView, "Back")
        // Choosing Back on the dialog must start MainActivity from the create page.
        assertEquals(MainActivity::class.java.name, shadowOf(create).nextStartedActivity.component?.className)
        MeshDevices.await { TabHost.find(tab.requireView(), "Living room_Lights on") != null }

        // Locked on the model because the server may write it from another thread.
        val scene = synchronized(cloud.model) { cloud.model.scenes.single() }
        assertEquals("Living room_Lights on one_click", scene.getString("name") + " " + scene.getString("scene_type"))
        // Each action is summarised as target, identifier and value. Device actions carry iotid
        // and group actions group_id, so optString's empty default falls back to the group id,
        // which gives 50 and 51 for the groups.
        val actions = scene.getJSONArray("actions").let { list -> (0 until list.length()).map { list.getJSONObject(it) } }
        assertEquals(
            listOf("lamp PowerSwitch_1=1", "50 PowerSwitch_1=1", "51 PowerSwitch_1=1"),
            actions.map { action ->
                val params = action.getJSONObject("params")
                val property = params.getJSONArray("propertys").getJSONObject(0)
                "${params.optString("iotid").ifEmpty { params.optString("group_id") }} ${property.getString("identifier")}=${property.getInt("value")}"
            }
        )
    }
}
