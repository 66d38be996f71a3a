/*
 * Exercises the scene pages under Robolectric against CloudServer's model and, for scenes the
 * devices run themselves, against MeshDevices nodes whose rule tables are read back. Each test
 * opens pages through start, which records the controller so that close can pause, stop and
 * destroy it afterwards. Navigation is followed with next, which builds the next activity from the
 * Intent the previous screen started. Before every test, home seeds the home, a power attribute,
 * the Hall room and a scene icon before any page opens. Saving, writing to lamps and reporting to
 * the cloud run asynchronously, so assertions wait with await and then read the model under its
 * lock.
 */
package com.belderix.mxapp.page.scene

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.ItemTouchHelper
import cloud.CloudServer
import com.belderix.mxapp.TestCloud
import com.belderix.mxapp.base.R
import com.belderix.mxapp.base.bean.ConditionsBean
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.base.bean.ParamsBean
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.page.scene.ui.activity.DeviceListMultiActivity
import com.belderix.mxapp.page.scene.ui.activity.LocalChooseSceneActivity
import com.belderix.mxapp.page.scene.ui.activity.SceneAutoInfoActivity
import com.belderix.mxapp.page.scene.ui.activity.SceneCreateActivity
import com.belderix.mxapp.page.scene.ui.activity.SceneManagerActivity
import com.belderix.mxapp.page.scene.ui.activity.SceneManualInfoActivity
import com.belderix.mxapp.page.scene.ui.activity.SceneSettingActivity
import com.belderix.mxapp.page.scene.ui.activity.SceneStatusActivity
import com.belderix.mxapp.page.scene.ui.activity.SceneTimerActivity
import com.belderix.mxapp.page.scene.ui.activity.SelectActionActivity
import com.belderix.mxapp.ui.fragment.SceneFragment
import com.belderix.mxapp.ui.fragment.TabHost
import com.zyyoona7.wheel.WheelView
import meshdevice.MeshDevice
import meshdevice.MeshDevices
import meshdevice.MeshDevices.await
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import qk.sdk.mesh.meshsdk.MeshHelper

/**
 * Scenes made, changed and removed on their pages, against the cloud stand-in and, for scenes that mesh devices
 * run themselves, two lamp stand-ins (d0, d1) whose rule tables the pages write.
 */
@RunWith(RobolectricTestRunner::class)
class SceneEditTest {

    companion object {
        /**
         * Set once by startCloud and shared by every test of the class.
         */
        lateinit var cloud: CloudServer

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = TestCloud.start()
        }

        /**
         * Key into a lamp's rules map under which one-click and local-automation rules are
         * checked. written returns the scene ids stored there.
         */
        const val RULES = 0x0017
    }

    /**
     * Every activity a test opens, so that close can tear all of them down.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun home() {
        TestCloud.start()
        // Points the app's config at TabHost.HOME with the mesh network key before any page reads
        // it.
        AppConfigManager.setUseHomeData(TabHost.HOME, MeshDevices.NET_KEY)
        // Maps attribute 0102 to PowerSwitch_1 as one uint8 byte. The lamps in lamps() start with
        // 0102 at 00, and the tests check it becoming 01.
        AppConfigManager.saveAttrConfig("""{"0102": {"identifier": "PowerSwitch_1", "value_type": "uint8", "value_length": 1}}""")
        synchronized(cloud.model) {
            TabHost.room(cloud, 3, "Hall")
            // One scene icon, with the same colour that scene() gives its scenes.
            cloud.model.sceneIcons.add(JSONObject().put("icon_image", "").put("icon_color", "42A5F5"))
        }
    }

    /** Closes the screens and forgets the refresh they left on the bus, as a new process would. */
    @After
    fun close() {
        screens.forEach { it.pause().stop().destroy() }
        // Runs what the destroy calls posted to the main looper before the bus is cleared.
        shadowOf(Looper.getMainLooper()).idle()
        TabHost.forgetHomeRefresh()
    }

    /** Two lamps in the mesh, known to the cloud as d0 and d1; the app reaches them through the first. */
    private fun lamps(): List<MeshDevice> {
        MeshDevices.start()
        // Nodes at addresses 0x0105 and 0x0106, each starting with attribute 0102 at 00.
        val lamps = (0..1).map { MeshDevices.node(0x0105 + it, mapOf("0102" to "00")) }
        MeshDevices.connectProxy(lamps[0])
        synchronized(cloud.model) {
            // Registers each node in room 3 (Hall) with its uuid and address, pairing iotid d0
            // with node 0 and d1 with node 1.
            lamps.forEachIndexed { i, lamp -> TabHost.device(cloud, "d$i", "Lamp $i", 3, lamp.uuid.toString(), 0x0105 + i) }
        }
        return lamps
    }

    /** A device action turning the device's switch on, as the device pickers make it. */
    private fun switchOn(iotId: String, uuid: String? = null, status: Int = 0) = ItemsBean(
        "mx/action/device/property/set",
        ParamsBean(iotid = iotId, uuid = uuid, name = "Lamp", propertys = listOf(PropertyBean("PowerSwitch_1", "Power", 1)), status = status)
    )

    /** A one-click scene the cloud holds with these actions; its JSON. */
    private fun scene(id: Int, name: String, vararg actions: ItemsBean): JSONObject = synchronized(cloud.model) {
        // Each action is serialised with JsonUtil, so the cloud holds the same JSON shape the app
        // sends. vid is set equal to the scene id.
        val json = JSONArray(actions.map { JSONObject(JsonUtil.toJson(it)) })
        JSONObject().put("scene_id", id).put("name", name).put("icon_image", "").put("icon_color", "42A5F5").put("vid", id)
            .put("scene_type", "one_click").put("home_id", TabHost.HOME).put("actions", json).also { cloud.model.scenes.add(it) }
    }

    /**
     * Builds and sets up the activity and records its controller for close.
     */
    private fun <A : Activity> start(type: Class<A>, intent: Intent = Intent()): ActivityController<A> =
        Robolectric.buildActivity(type, intent).setup().also { screens.add(it) }

    /** The screen that from started last, started with its Intent. */
    private fun <A : Activity> next(from: Activity, type: Class<A>): ActivityController<A> {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return start(type, intent)
    }

    private fun view(activity: Activity): View = activity.window.decorView

    /**
     * Waits until the text appears anywhere in the activity's window.
     */
    private fun shows(activity: Activity, text: String) = await { TabHost.find(view(activity), text) != null }

    /**
     * Root view of the newest dialog. It assumes a dialog is showing.
     */
    private fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /**
     * Ids of the scenes whose rules the lamp holds under RULES, or an empty set when it holds
     * none.
     */
    private fun written(lamp: MeshDevice) = lamp.rules[RULES].orEmpty().keys

    @Test
    fun aTimerAutomationWithADeviceActionIsCreatedAndListed() {
        // Gives d1's first property bool specs, 0 for Off and 1 for On. The property dialog offers
        // these as the choices clicked below.
        TabHost.device(cloud, "d1", "Lamp", 3).getJSONArray("propertys").getJSONObject(0)
            .put("dataType", JSONObject().put("type", "bool").put("specs", JSONObject().put("0", "Off").put("1", "On")))
        val create = start(SceneCreateActivity::class.java).get()
        TabHost.click(view(create), "At a time")
        val timer = next(create, SceneTimerActivity::class.java).get()
        // Wheel positions 8 and 30 show as 08:30 and must come back as cron 30 08 * * *, with the
        // minute before the hour.
        timer.binding.hour.setSelectedPosition(8)
        timer.binding.minute.setSelectedPosition(30)
        TabHost.click(view(timer), "Confirm")
        val page = next(timer, SceneAutoInfoActivity::class.java)
        shows(page.get(), "08:30 Every day")

        TabHost.click(view(page.get()), "Add an action")
        val select = next(page.get(), SelectActionActivity::class.java).get()
        TabHost.click(view(select), "Control devices")
        val devices = next(select, DeviceListMultiActivity::class.java).get()
        shows(devices, "Lamp")
        TabHost.click(view(devices), "Lamp")
        await { ShadowDialog.getLatestDialog()?.window?.decorView?.let { TabHost.find(it, "Power") } != null }
        TabHost.click(dialog(), "On")
        TabHost.click(dialog(), "Done")
        shows(devices, "Power On")
        TabHost.click(view(devices), "Confirm")
        // The device list returns by starting the info page again. newIntent hands that Intent to
        // the page already open, so the page keeps the trigger chosen earlier.
        page.newIntent(shadowOf(devices).nextStartedActivity)
        shows(page.get(), "Power On")

        TabHost.click(view(page.get()), "Create")
        TabHost.click(dialog(), "Confirm")
        await { cloud.model.scenes.isNotEmpty() }
        val saved = synchronized(cloud.model) { cloud.model.scenes.single() }
        // A timer trigger with a device action is saved with type cloud_auto_tca.
        assertEquals("cloud_auto_tca", saved.getString("scene_type"))
        assertEquals("30 08 * * *", saved.getJSONObject("triggers").getJSONArray("items").getJSONObject(0).getJSONObject("params").getString("cron"))
        assertEquals("d1", saved.getJSONArray("actions").getJSONObject(0).getJSONObject("params").getString("iotid"))

        val tab = TabHost.start(SceneFragment()).requireView()
        // The scene tab must list the saved name, which it reads back from the cloud.
        await { saved.getString("name") in TabHost.texts(tab) }
    }

    @Test
    fun aOneClickSceneOfTwoLampsIsWrittenToBoth() {
        val lamps = lamps()
        val actions = arrayListOf(switchOn("d0", lamps[0].uuid.toString()), switchOn("d1", lamps[1].uuid.toString()))
        // The actions arrive in the Intent the way a device picker hands them over.
        val intent = Intent().putParcelableArrayListExtra("scene.item.list", actions).putExtra("fromPage", "SceneActionDeviceMultiOnOffActivity")
        val page = start(SceneManualInfoActivity::class.java, intent).get()
        shows(page, "Create")
        TabHost.click(view(page), "Create")
        TabHost.click(dialog(), "Confirm")

        // Waits for both the created scene and the app's report of which lamps hold its rules.
        await { cloud.model.scenes.isNotEmpty() && cloud.calls.any { it.path == "/app/v5/scene/written" } }
        val saved = synchronized(cloud.model) { cloud.model.scenes.single() }
        // Each lamp's rule table must hold exactly this scene's id.
        lamps.forEach { assertEquals(setOf(saved.getInt("scene_id")), written(it)) }
        val statuses = saved.getJSONArray("actions").let { a -> (0 until a.length()).map { a.getJSONObject(it).getJSONObject("params").getInt("status") } }
        // Both actions are marked status 1 because both lamps were written.
        assertEquals(listOf(1, 1), statuses)
        // The lamps run the scene themselves when its number is called.
        MeshHelper.sendGroupMessage(0xD003, "13", String.format("0780%02X", saved.getInt("vid")))
        // Polls each lamp's attribute 0102 until both read 01.
        await { lamps.all { it.attribute("0102") == "01" } }
    }

    @Test
    fun anAutomationTheLampsCanRunThemselvesBecomesLocalAndIsWritten() {
        val lamps = lamps()
        // Lamp 0 switched on switches lamp 1 on: both properties can serve a local automation.
        val state = PropertyBean("PowerSwitch_1", "Power", 1, "==").apply { local_auto_condtion = true }
        // The trigger, lamp 0's state, is passed as scene.params.bean with type cloud_auto_tca.
        // The page must turn it into a local_auto scene.
        val trigger = ParamsBean(iotid = "d0", uuid = lamps[0].uuid.toString(), name = "Lamp 0", propertys = listOf(state))
        val intent = Intent().putExtra("sceneType", "cloud_auto_tca").putExtra("scene.params.bean", trigger)
        val page = start(SceneAutoInfoActivity::class.java, intent)
        // local_auto_action marks lamp 1's switch as an action the lamp can run.
        val action = switchOn("d1", lamps[1].uuid.toString()).apply { params.propertys!![0].local_auto_action = true }
        page.newIntent(Intent().putParcelableArrayListExtra("scene.item.list", arrayListOf(action)))
        TabHost.click(view(page.get()), "Create")
        TabHost.click(dialog(), "Confirm")

        await { cloud.calls.any { it.path == "/app/v5/scene/written" } }
        val saved = synchronized(cloud.model) { cloud.model.scenes.single() }
        assertEquals("local_auto", saved.getString("scene_type"))
        // Only lamp 1, the one that acts, gets the rule; lamp 0, which triggers it, gets none.
        assertEquals(setOf(saved.getInt("scene_id")), written(lamps[1]))
        assertEquals(emptySet<Int>(), written(lamps[0]))
    }

    @Test
    fun aLampThatMissesItsRulesIsNotReportedWritten() {
        val lamps = lamps()
        // With lamp 1 offline, its rule write cannot land while lamp 0's can.
        lamps[1].online = false
        val actions = arrayListOf(switchOn("d0", lamps[0].uuid.toString()), switchOn("d1", lamps[1].uuid.toString()))
        val page = start(SceneManualInfoActivity::class.java, Intent().putParcelableArrayListExtra("scene.item.list", actions)).get()
        shows(page, "Create")
        TabHost.click(view(page), "Create")
        TabHost.click(dialog(), "Confirm")

        await { cloud.calls.any { it.path == "/app/v5/scene/written" } }
        // The written report must list only d0.
        assertEquals("[\"d0\"]", cloud.calls.single { it.path == "/app/v5/scene/written" }.json.getJSONArray("iotids").toString())
        val statuses = synchronized(cloud.model) { cloud.model.scenes.single().getJSONArray("actions") }
            .let { a -> (0 until a.length()).map { a.getJSONObject(it).getJSONObject("params").getInt("status") } }
        // Statuses follow the action order: d0 was written and d1 was not.
        assertEquals(listOf(1, 0), statuses)
    }

    @Test
    fun keyEventsBoundToScenesWithADelayReachTheSwitch() {
        // Lamp 0 acts as the switch whose key events trigger the scenes.
        val switch = lamps()[0]
        // Key 1 is bound to Movie (51) and key 2 to Night (52), each in its own page run.
        listOf(1 to scene(51, "Movie", switchOn("d1")), 2 to scene(52, "Night", switchOn("d1"))).forEach { (key, oneClick) ->
            val intent = Intent().putExtra("iotId", "d0").putExtra("uuid", switch.uuid.toString())
                .putExtra("identifier", "PowerSwitch_1").putExtra("attrValue", key)
            val page = start(LocalChooseSceneActivity::class.java, intent).get()
            shows(page, oneClick.getString("name"))
            TabHost.click(view(page), oneClick.getString("name"))
            // Opens the delay picker, a dialog fragment that is found by its tag once its view
            // exists.
            page.binding.llExecuteTime.performClick()
            await { page.supportFragmentManager.findFragmentByTag("PowerWithCardDelayExecuteDialog")?.view != null }
            val delay = page.supportFragmentManager.findFragmentByTag("PowerWithCardDelayExecuteDialog")!!.requireView()
            // Position 2 on the seconds wheel must show as 5s on the page.
            delay.requireViewById<WheelView>(R.id.second).setSelectedPosition(2)
            TabHost.click(delay, "Confirm")
            shows(page, "5s")
            TabHost.click(view(page), "Save")
            // Saving finishes the page, and waiting here keeps the two runs from overlapping.
            await { page.isFinishing }
        }

        // Each event's rule: 01, its scene's id, the event as an attribute write, the delay in ms, 00, the one vid.
        val cevts = synchronized(cloud.model) { cloud.model.scenes.filter { it.getString("scene_type") == "cevt" } }
        // For the first binding i is 0, so the key byte is 01 and the last byte is 51, which is
        // 0x33. The scene id is whatever the cloud assigned.
        assertEquals(
            cevts.mapIndexed { i, cevt -> String.format("01%02X00030201%02X88130001%02X", cevt.getInt("scene_id"), i + 1, 51 + i) },
            switch.rules[0x0024].orEmpty().values.map { MeshParserUtils.bytesToHex(it, false) }
        )
    }

    @Test
    fun aSwitchsPageShowsNoBindingOfAnotherSwitch() {
        scene(51, "Movie", switchOn("d1"))
        // The first switch's key 1 runs Movie after 5 s, as its page saves it.
        fun logic(uri: String, params: ParamsBean) = JSONObject(JsonUtil.toJson(ConditionsBean("mx/logic/and", listOf(ItemsBean(uri, params)))))
        val key = ParamsBean(iotid = "d0", propertys = listOf(PropertyBean("PowerSwitch_1", value = 1)))
        // A cevt scene for d0's PowerSwitch_1 = 1 that runs one-click 51 after a 5000 ms delay.
        scene(60, "PowerSwitch_1", ItemsBean("mx/action/oneclick/do", ParamsBean(one_click_id = 51))).put("scene_type", "cevt")
            .put("conditions", logic("mx/condition/device/property", key))
            .put("attachments", logic("mx/attachment/delay/exec", ParamsBean(delay_time = 5000)))

        // The page is opened for d1's key 1, so the binding on d0 must not apply to it.
        val intent = Intent().putExtra("iotId", "d1").putExtra("identifier", "PowerSwitch_1").putExtra("attrValue", 1)
        val page = start(LocalChooseSceneActivity::class.java, intent).get()
        shows(page, "Movie")
        // The execute time must stay at the immediate default rather than d0's 5 s delay.
        assertEquals(page.getString(R.string.mx_open_now), page.binding.executeTime.text.toString())
    }

    @Test
    fun aSceneIsRenamed() {
        TabHost.device(cloud, "d9", "Fan", 3)
        scene(21, "Movie", switchOn("d9"))
        val page = start(SceneManualInfoActivity::class.java, Intent().putExtra("scene.id", 21)).get()
        shows(page, "Movie")
        // Tapping the scene name opens the rename dialog.
        TabHost.click(view(page), "Movie")
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.mx_dialog_input)!!.setText("Evening")
        TabHost.click(dialog(), "Confirm")
        TabHost.click(view(page), "Save")
        // Waits on the cloud model, because Save returns before the update arrives.
        await { synchronized(cloud.model) { cloud.model.scenes.single().getString("name") } == "Evening" }
    }

    @Test
    fun aDeletedSceneLeavesTheLamps() {
        val lamps = lamps()
        // Both actions are already marked written, and both lamps are preloaded with a rule for 22
        // below, so deleting must clear them.
        scene(22, "Movie", switchOn("d0", lamps[0].uuid.toString(), 1), switchOn("d1", lamps[1].uuid.toString(), 1))
        lamps.forEach { it.rules[RULES] = mutableMapOf(22 to byteArrayOf(1, 22, 0, 1, 22)) }
        val intent = Intent().putExtra("scene.id", 22).putExtra("sceneType", "one_click")
        val settings = start(SceneSettingActivity::class.java, intent).get()
        shows(settings, "On the home page")
        TabHost.click(view(settings), "Delete scene")
        TabHost.click(dialog(), "Confirm")

        // Deleting must empty both rule tables and report to the written endpoint. Afterwards the
        // cloud must no longer hold the scene.
        await { lamps.all { written(it).isEmpty() } && cloud.calls.any { it.path == "/app/v5/scene/written" } }
        assertTrue(cloud.model.scenes.isEmpty())
    }

    @Test
    fun scenesAreReorderedInTheManager() {
        listOf(31 to "Morning", 32 to "Movie", 33 to "Night").forEach { (id, name) -> scene(id, name, switchOn("d9")) }
        val manager = start(SceneManagerActivity::class.java).get()
        shows(manager, "Night")
        // A long press drags Morning below Night.
        val list = manager.binding.sceneList
        // The drag helper is attached as an item decoration, and exactly one is expected.
        val drag = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // Reflection reads ItemTouchHelper's private mCallback, so the move can be made directly
        // without simulating touches.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(drag) as ItemTouchHelper.Callback
        // Moving position 0 to position 2 gives the order Movie, Night, Morning.
        callback.onMove(list, list.findViewHolderForAdapterPosition(0)!!, list.findViewHolderForAdapterPosition(2)!!)
        TabHost.click(view(manager), "Done")
        // Done sends the new order, and the order of the cloud model's list is what gets checked.
        await { synchronized(cloud.model) { cloud.model.scenes.map { it.getString("name") } } == listOf("Movie", "Night", "Morning") }
    }

    @Test
    fun anUnsyncedSceneIsSyncedFromTheSceneTab() {
        val lamps = lamps()
        // The action keeps status 0 and lamp 0 holds no rule, so the tab counts this scene among
        // those needing attention.
        val scene = scene(41, "Movie", switchOn("d0", lamps[0].uuid.toString()))
        val fragment = TabHost.start(SceneFragment())
        await { TabHost.find(fragment.requireView(), "1 scenes need you") != null }
        TabHost.click(fragment.requireView(), "1 scenes need you")
        val status = next(fragment.requireActivity(), SceneStatusActivity::class.java).get()
        shows(status, "Movie")
        TabHost.click(view(status), "Fix")

        // Fix must write scene 41 to lamp 0 and drop the scene from the status list.
        await { written(lamps[0]) == setOf(41) && TabHost.find(view(status), "Movie") == null }
        // Read under the lock because scene is the same object the model holds, and the server
        // sets its status to 1.
        assertEquals(1, synchronized(cloud.model) { scene.getJSONArray("actions").getJSONObject(0).getJSONObject("params").getInt("status") })
    }

    @Test
    fun aSceneWithNoActionIsNotSaved() {
        val page = start(SceneManualInfoActivity::class.java).get()
        shows(page, "Create")
        TabHost.click(view(page), "Create")
        // The page must show the validation dialog and never call the create endpoint.
        await { ShadowDialog.getLatestDialog()?.let { TabHost.find(dialog(), "Choose at least one action") } != null }
        assertTrue(cloud.calls.none { it.path == "/app/v5/scene/create" })
    }
}
