/*
 * Launches the main screen against the test cloud and checks its tabs, the home switcher, home
 * creation, mesh reports, pushed messages, the add menu and logout. homes() seeds two homes before
 * each test and makes Lakeside current. launch() waits until that name shows, and close() tears
 * the activity down afterwards. Most checks wait on the UI or the cloud model, because the screen
 * loads from the server asynchronously.
 */
package com.belderix.mxapp.ui

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cloud.CloudServer
import com.belderix.mxapp.R
import com.belderix.mxapp.TestCloud
import com.belderix.mxapp.page.group.ui.GroupProductActivity
import com.belderix.mxapp.page.pair.ui.ProductActivity
import com.belderix.mxapp.page.scene.ui.activity.SceneCreateActivity
import com.belderix.mxapp.ui.fragment.RoomFragment
import com.belderix.mxapp.ui.fragment.SmartHomeFragment
import com.belderix.mxapp.ui.fragment.TabHost
import meshdevice.MeshDevices
import meshdevice.MeshDevices.await
import org.json.JSONArray
import qk.sdk.mesh.meshsdk.MeshHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    companion object {
        lateinit var cloud: CloudServer

        @JvmStatic
        @BeforeClass
        fun startCloud() {
            cloud = TestCloud.start()
        }
    }

    /**
     * Ids of the two seeded homes, set again by homes() before each test.
     */
    private var lake = 0
    private var hill = 0

    @Before
    fun homes() {
        TestCloud.start()
        synchronized(cloud.model) {
            lake = home("Lakeside", 0)
            hill = home("Hillside", 2)
            // launch() waits for this home's name, so the current home must be set before the
            // activity starts.
            cloud.model.currentHomeId = lake
        }
    }

    private fun home(name: String, role: Int): Int {
        // Ids come from the model, so tests compare against lake and hill instead of fixed
        // numbers.
        val id = cloud.model.nextId()
        cloud.model.homes.add(JSONObject().put("home_id", id).put("name", name).put("network_key", "00112233445566778899AABBCCDDEEFF")
            .put("role", role))
        return id
    }

    /**
     * Kept so close() can end the activity a test launched. It stays null when no test called
     * launch().
     */
    private var controller: ActivityController<MainActivity>? = null

    /** Ends the screen as the system would, so that no listener of it outlives the test. */
    @After
    fun close() {
        // The safe-call chain does nothing when no activity was launched. Idling afterwards runs
        // what the teardown posted.
        controller?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun launch(): MainActivity {
        // setup() creates, starts and resumes the activity, and its controller is kept for
        // close().
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { controller = it }.get()
        await { activity.binding.familyName.text.toString() == "Lakeside" }
        return activity
    }

    private fun MainActivity.openHomes(): LinearLayout {
        binding.familyManager.performClick()
        // The home switcher is a popup window, found through the application's shadow.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val list = popup.contentView.requireViewById<LinearLayout>(R.id.home_list)
        // The list fills only after the homes arrive, so the wait ends once it holds rows.
        await { list.childCount == 2 || list.childCount == 3 }
        return list
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun showsTheCurrentHomeAndTheHomeTab() {
        val activity = launch()
        assertEquals(View.VISIBLE, activity.binding.lottieView.visibility)
        // Exactly one fragment is not hidden, and that is the tab on show.
        val shown = activity.supportFragmentManager.fragments.single { !it.isHidden }
        assertTrue(shown is SmartHomeFragment)
        assertEquals(listOf("Home", "Rooms", "Smart"),
            listOf(activity.binding.homeName, activity.binding.roomName, activity.binding.sceneName).map { it.text.toString() })
    }

    @Test
    fun switchesTabs() {
        val activity = launch()
        activity.binding.tabRoom.performClick()
        // Idles so the tab switch posted by the click can run.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.single { !it.isHidden } is RoomFragment)
        assertEquals(View.VISIBLE, activity.binding.lottieViewRoom.visibility)
        assertEquals(View.VISIBLE, activity.binding.ivHome.visibility)
        assertEquals(activity.getColor(R.color.global_main_tab_checked_color), activity.binding.roomName.currentTextColor)
    }

    @Test
    fun switchingHomeInThePopupTellsTheServer() {
        val activity = launch()
        val list = activity.openHomes()
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.single { it.text == "Hillside" }.performClick()
        // The new name shows only after the switch has gone through, and the model then names hill
        // as current.
        await { activity.binding.familyName.text.toString() == "Hillside" }
        assertEquals(hill, cloud.model.currentHomeId)
    }

    @Test
    fun createsAHomeWithItsRooms() {
        val activity = launch()
        // The create button sits in the popup's layout outside the list, so it is found from
        // rootView.
        activity.openHomes().rootView.requireViewById<TextView>(R.id.home_create).performClick()
        val dialog = latestDialog()
        dialog.findViewById<EditText>(R.id.mx_dialog_input)!!.setText("Seaside")
        dialog.findViewById<TextView>(R.id.mx_dialog_right)!!.performClick()
        // The toast marks success, and after it the model holds the new home.
        await { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.mx_create_successfully) }
        val created = cloud.model.homes.single { it.getString("name") == "Seaside" }
        assertEquals(0, created.getInt("role"))
        // A new home arrives with three rooms in the model.
        assertEquals(3, cloud.model.rooms.count { it.getInt("home_id") == created.getInt("home_id") })
    }

    @Test
    fun aDeviceReportOverMeshReachesTheHomePage() {
        // The mesh network and its nodes exist before launch, so the lake home's record can carry
        // their network key and config.
        MeshDevices.start()
        val lamp = MeshDevices.node(0x0105, mapOf("0102" to "00"))
        MeshDevices.node(0x0106, mapOf("0102" to "00"))
        synchronized(cloud.model) {
            // Maps attribute 0102 to PowerSwitch_1, so reports on 0102 update the lamp's switch.
            cloud.model.attrMap = JSONObject("""{"0102": {"identifier": "PowerSwitch_1", "value_type": "uint8", "value_length": 1}}""")
            cloud.model.homes.first { it.getInt("home_id") == lake }.put("network_key", MeshDevices.NET_KEY)
                .put("mesh_config", JSONObject(MeshDevices.networkJson()))
            val switch = JSONObject().put("identifier", "PowerSwitch_1").put("name", "Power").put("value", 0)
            cloud.model.devices.add(JSONObject().put("iotid", "lamp").put("uuid", lamp.uuid.toString()).put("nick_name", "Lamp")
                .put("product_key", "lamp").put("home_id", lake).put("mesh_address", 0x0105).put("favorite", true)
                .put("propertys", JSONArray().put(switch)))
        }
        val activity = launch()
        // The screen connects to a node as its proxy once it has the home's network.
        await { MeshDevices.advertise(); MeshHelper.isConnected() }
        val page = activity.binding.frameContainer
        await { "Lamp" in TabHost.texts(page) }
        // Reporting inside the wait repeats the report until the page shows it, so a report sent
        // before the page listens is not lost.
        await { lamp.report("0102", "01"); "On" in TabHost.texts(page) }
        // Requiring On to be gone proves that the lamp's row itself changed.
        await { lamp.report("0102", "00"); "Off" in TabHost.texts(page) && "On" !in TabHost.texts(page) }
    }

    @Test
    fun pushedMessagesReachTheirReceivers() {
        val activity = launch()
        // over the WebSocket: a new share lights the message dot
        await { cloud.channels.openSockets == 1 }
        // The unread share is in the model before the push arrives.
        synchronized(cloud.model) { cloud.model.messages.add(JSONObject().put("type", "share").put("read", false)) }
        cloud.channels.push(JSONObject().put("type", "device_share").put("data", 1).toString())
        await { activity.binding.notificationRedPointer.visibility == View.VISIBLE }
        // over MQTT: a change of the account's homes reloads the current one
        synchronized(cloud.model) { cloud.model.homes.first { it.getInt("home_id") == lake }.put("name", "Lake House") }
        // The publish waits until the app logs that MQTT is open.
        await { ShadowLog.getLogs().any { it.msg == "mqtt state: OPEN" } }
        cloud.channels.publish(JSONObject().put("type", "home_refresh").toString())
        // The renamed home shows only if the publish caused a reload.
        await { activity.binding.familyName.text.toString() == "Lake House" }
    }

    @Test
    fun addMenuEntriesOpenTheirRoutes() {
        val activity = launch()
        activity.binding.layoutAddSmall.performClick()
        val menu = ShadowDialog.getLatestDialog()
        menu.requireViewById<View>(R.id.add_device).performClick()
        // Choosing an entry closes the menu, so it is reopened before each of the next entries.
        assertFalse(menu.isShowing)
        assertEquals(ProductActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.binding.layoutAddSmall.performClick()
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.add_scene).performClick()
        assertEquals(SceneCreateActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.binding.layoutAddSmall.performClick()
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.add_group).performClick()
        assertEquals(GroupProductActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun logoutReturnsToTheLoginGuide() {
        val activity = launch()
        // Calls logout on the activity's view model directly.
        activity.userVM.logout()
        await { activity.isFinishing }
        assertEquals(LoginGuideActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The cloud records each request, so the logout call can be found by its path.
        assertTrue(cloud.calls.any { it.path == "/app/v1/user/logout" })
    }
}
