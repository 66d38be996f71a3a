package com.belderix.mxapp.page.scene

import android.app.Activity
import android.view.View
import cloud.CloudServer
import com.belderix.mxapp.TestCloud
import com.belderix.mxapp.page.scene.ui.activity.RecommendSceneRoomActivity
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

/** A scene the cloud recommends, added from the scene tab of a home without scenes, for one room. */
@RunWith(RobolectricTestRunner::class)
class RecommendSceneTest {

    companion object {
        lateinit var cloud: CloudServer

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = TestCloud.start()
        }
    }

    private fun <A : Activity> next(from: Activity, type: Class<A>): A {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun aRecommendedSceneIsCreatedForARoomWithItsLights() {
        TabHost.room(cloud, 1, "Living room")
        TabHost.room(cloud, 2, "Bedroom")
        cloud.model.recommendScenes.add(JSONObject("""{"scene_id": 1, "name": "Lights on", "icon_image": "",
            "icon_color": "976FFB", "description": "Every light on", "device_range": 1, "actions": [{"name": "Lights",
            "icon_image": "", "properties": [{"identifier": "PowerSwitch_1", "value": 1}],
            "categorys": [{"category_id": 100104}]}]}"""))

        TabHost.route("/page/scene/CreateRecommendSceneActivity", "com.belderix.mxapp.page.scene.ui.activity.SceneRecommendCreateActivity")
        val tab = TabHost.start(SceneFragment())
        MeshDevices.await { TabHost.find(tab.requireView(), "Lights on") != null }
        (TabHost.find(tab.requireView(), "Lights on")!!.parent as View).requireViewById<View>(R.id.btn_add).performClick()
        val rooms = next(tab.requireActivity(), RecommendSceneRoomActivity::class.java)
        MeshDevices.await { TabHost.find(rooms.window.decorView, "Living room_Lights on") != null }
        TabHost.click(rooms.window.decorView, "Living room_Lights on")
        val create = shadowOf(rooms).nextStartedActivity
        assertEquals(1, create.getIntExtra("recommend.scene.room", -1))
    }
}
