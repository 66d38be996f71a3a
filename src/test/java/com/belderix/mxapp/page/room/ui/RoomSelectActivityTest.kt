/*
 * Moves a mesh lamp from Living to Kitchen through the room picker and checks three results: the
 * node's room group becomes Kitchen's address, the cloud row changes room, and the screen returns
 * RESULT_OK with the new room id. The product is saved first as a preset-scene product, which the
 * test name ties to the group join. All set-up happens inside the one test, and its screen is
 * closed at the end.
 */
package com.belderix.mxapp.page.room.ui

import android.app.Activity
import android.content.Intent
import cloud.CloudServer
import com.belderix.mxapp.TestCloud
import com.belderix.mxapp.base.bean.ProductInfo
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.ProductInfoManager
import com.belderix.mxapp.ui.fragment.TabHost
import meshdevice.MeshDevices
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
class RoomSelectActivityTest {

    companion object {
        lateinit var cloud: CloudServer

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = TestCloud.start()
        }
    }

    @Test
    fun movesADeviceToAnotherRoomAndItsPresetSceneNodeJoinsTheRoomsGroup() {
        MeshDevices.start()
        // The node is at unicast 0x0105 and reached through the proxy. The cloud device below uses
        // the same uuid and address.
        val lamp = MeshDevices.node(0x0105)
        MeshDevices.connectProxy(lamp)
        AppConfigManager.setUseHomeData(TabHost.HOME, MeshDevices.NET_KEY)
        // Saves the product info under the key "lamp", the same key the intent passes to the
        // screen.
        ProductInfoManager.saveProductInfo(
            "lamp", ProductInfo(0, 0, "lamp", "Lamp", "", "", 7, 0, isPresetScene = true, nodeTypeV2 = null, protocolTypeV2 = null)
        )
        TabHost.room(cloud, 1, "Living")
        // Kitchen's room_address 0xD002 is the group address the node must end up in.
        cloud.model.rooms.add(JSONObject().put("room_id", 2).put("name", "Kitchen").put("home_id", TabHost.HOME).put("room_address", 0xD002))
        val device = TabHost.device(cloud, "d1", "Lamp", 1, lamp.uuid.toString(), 0x0105)

        // The extras tie the screen to this one device: its current room 1, product key, iotId and
        // uuid.
        val intent = Intent(RuntimeEnvironment.getApplication(), RoomSelectActivity::class.java).putExtra("roomId", 1)
            .putExtra("product_key", "lamp").putExtra("iotId", "d1").putExtra("uuid", lamp.uuid.toString())
        val controller = Robolectric.buildActivity(RoomSelectActivity::class.java, intent)
        val select = controller.setup().get()
        val view = select.window.decorView
        MeshDevices.await { "Kitchen" in TabHost.texts(view) }
        TabHost.click(view, "Kitchen")
        TabHost.click(view, "Confirm")

        MeshDevices.await { select.isFinishing }
        assertEquals(0xD002, lamp.roomGroup)
        assertEquals(2, device.getInt("room_id"))
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        // The result intent carries the chosen room under "id". The default of -1 would show the
        // extra is missing.
        assertEquals(2, shadowOf(select).resultIntent.getIntExtra("id", -1))
        controller.close()
    }
}
