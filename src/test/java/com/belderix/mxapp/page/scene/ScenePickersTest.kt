/*
 * Starts each scene picker the way its caller does, then checks the Intent it sends on to the
 * scene page by reading the result beans out of its extras. Screens are chained by taking an
 * activity's next started Intent and building the named class from it, so every hop also checks
 * the target class. Rooms, devices and scenes are put in the test cloud first. Pages load them
 * asynchronously, so each step waits for a text before clicking. switchTogether holds the batch
 * on/off steps that three tests share.
 */
package com.belderix.mxapp.page.scene

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.view.isVisible
import cloud.CloudServer
import com.belderix.mxapp.TestCloud
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.base.bean.ParamsBean
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.page.scene.ui.activity.DeviceListMultiActivity
import com.belderix.mxapp.page.scene.ui.activity.MultiControlDeviceActivity
import com.belderix.mxapp.page.scene.ui.activity.SceneAutoInfoActivity
import com.belderix.mxapp.page.scene.ui.activity.SceneConditionDeviceActionActivity
import com.belderix.mxapp.page.scene.ui.activity.SceneConditionDeviceListActivity
import com.belderix.mxapp.page.scene.ui.activity.SceneCreateActivity
import com.belderix.mxapp.page.scene.ui.activity.SceneManualInfoActivity
import com.belderix.mxapp.page.scene.ui.activity.SceneTimerActivity
import com.belderix.mxapp.page.scene.ui.activity.SelectActionActivity
import com.belderix.mxapp.ui.fragment.TabHost
import meshdevice.MeshDevices
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The scene pickers, each started as its caller starts it, answering the page that asked: the automation page
 * (CreateAutoSceneActivity) and the one-click scene page (CreateExecutionSceneActivity).
 */
@RunWith(RobolectricTestRunner::class)
class ScenePickersTest {

    companion object {
        lateinit var cloud: CloudServer

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = TestCloud.start()
        }
    }

    @Before
    fun home() {
        // Runs before every test, after startCloud. The home is set again through AppConfigManager
        // each time, so every page loads the same home.
        TestCloud.start()
        AppConfigManager.setUseHomeData(TabHost.HOME, MeshDevices.NET_KEY)
    }

    /** Starts the screen that from started last, with the Intent it was given. */
    private fun <A : Activity> next(from: Activity, type: Class<A>): A {
        // nextStartedActivity removes the Intent it returns, so each call sees the next screen
        // opened by from.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun view(activity: Activity): View = activity.window.decorView

    /**
     * Polls until some view in the activity's window shows text, since lists fill only after the
     * cloud answers.
     */
    private fun shows(activity: Activity, text: String) = MeshDevices.await { TabHost.find(view(activity), text) != null }

    /** On the batch switch page: waits for the list, picks these rows and On or Off, confirms; the page it opens. */
    private fun switchTogether(
        multi: MultiControlDeviceActivity, shown: String, rows: List<String>, state: String, opens: Class<*>
    ): Intent {
        // Waiting for one known row means the list is filled before rows are clicked by their
        // text.
        shows(multi, shown)
        rows.forEach { TabHost.click(view(multi), it) }
        TabHost.click(view(multi), state)
        TabHost.click(view(multi), "Confirm")
        // Returns the Intent rather than a built activity, because callers only read the extras it
        // carries.
        return shadowOf(multi).nextStartedActivity.also { assertEquals(opens.name, it.component?.className) }
    }

    @Test
    fun aTimerOnChosenDaysReachesTheAutomationPage() {
        val create = Robolectric.buildActivity(SceneCreateActivity::class.java).setup().get()
        TabHost.click(view(create), "At a time")
        val timer = next(create, SceneTimerActivity::class.java)
        // Positions 8 and 30 give 08:30, which the cron writes as minute and then hour.
        timer.binding.hour.setSelectedPosition(8)
        timer.binding.minute.setSelectedPosition(30)
        TabHost.click(view(timer), "Chosen days")
        shows(timer, "We")
        // Days are clicked out of order, We before Mo, yet the cron lists them in ascending order.
        TabHost.click(view(timer), "We")
        TabHost.click(view(timer), "Mo")
        TabHost.click(view(timer), "Confirm")

        val page = shadowOf(timer).nextStartedActivity
        assertEquals(SceneAutoInfoActivity::class.java.name, page.component?.className)
        val timerParams = page.getParcelableExtra<ParamsBean>("scene.params.bean")!!
        // For 08:30 on Monday and Wednesday: minute 30, hour 08, any day of the month, any month,
        // weekdays 1 and 3.
        assertEquals("30 08 * * 1,3", timerParams.cron)
        // Choosing days makes a repeating timer, so once is false.
        assertEquals(false, timerParams.once)
    }

    @Test
    fun aDeviceStateWithAValueReachesTheAutomationPage() {
        TabHost.room(cloud, 3, "Hall")
        // An enum with two named values. The dialog lists the names, and the picked name maps back
        // to its key, so Open becomes 1.
        val contact = JSONObject().put("identifier", "ContactState").put("name", "Contact")
            .put("dataType", JSONObject().put("type", "enum").put("specs", JSONObject().put("0", "Closed").put("1", "Open")))
        // Replaces the device's properties, so Contact is its only choice.
        TabHost.device(cloud, "d1", "Door", 3).put("propertys", JSONArray().put(contact))

        val create = Robolectric.buildActivity(SceneCreateActivity::class.java).setup().get()
        TabHost.click(view(create), "When a device changes")
        val devices = next(create, SceneConditionDeviceListActivity::class.java)
        shows(devices, "Door")
        TabHost.click(view(devices), "Door")
        val properties = next(devices, SceneConditionDeviceActionActivity::class.java)
        shows(properties, "Contact")
        TabHost.click(view(properties), "Contact")
        // Tapping the property opens a dialog of its values instead of a new screen.
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        MeshDevices.await { TabHost.find(dialog, "Open") != null }
        TabHost.click(dialog, "Open")
        TabHost.click(dialog, "Confirm")

        val page = shadowOf(properties).nextStartedActivity
        assertEquals(SceneAutoInfoActivity::class.java.name, page.component?.className)
        assertEquals("cloud_auto_tca", page.getStringExtra("sceneType"))
        val condition = page.getParcelableExtra<ParamsBean>("scene.params.bean")!!
        assertEquals("d1", condition.iotid)
        // Picking Open gives one condition: ContactState equal to 1.
        assertEquals(listOf(Triple("ContactState", 1, "==")), condition.propertys!!.map { Triple(it.identifier, it.value, it.compare_type) })
    }

    @Test
    fun twoDevicesSwitchedOnReachTheOneClickScenePage() {
        TabHost.room(cloud, 3, "Hall")
        TabHost.device(cloud, "d1", "Lamp", 3)
        TabHost.device(cloud, "d2", "Fan", 3)
        // Heater is never picked, so only two actions come back.
        TabHost.device(cloud, "d3", "Heater", 3)

        val create = Robolectric.buildActivity(SceneCreateActivity::class.java).setup().get()
        TabHost.click(view(create), "One-click scene")
        val select = next(create, SelectActionActivity::class.java)
        TabHost.click(view(select), "Switch devices together")
        val multi = next(select, MultiControlDeviceActivity::class.java)
        // Fan is waited for as a row that is known to load. Lamp and Fan are then picked in that
        // order and switched On.
        val page = switchTogether(multi, "Fan", listOf("Lamp", "Fan"), "On", SceneManualInfoActivity::class.java)
        val actions = page.getParcelableArrayListExtra<ItemsBean>("scene.item.list")!!
        // Actions keep the order of the picked rows: d1 then d2.
        assertEquals(listOf("d1", "d2"), actions.map { it.params.iotid })
        actions.forEach {
            assertEquals("mx/action/device/property/set", it.uri)
            // On is written as PowerSwitch_1 with value 1 for each device.
            assertEquals(listOf("PowerSwitch_1" to 1), it.params.propertys!!.map { p -> p.identifier to p.value })
        }
        assertEquals("SceneActionDeviceMultiOnOffActivity", page.getStringExtra("fromPage"))
    }

    @Test
    fun devicesSwitchedOffTogetherReachTheTimerAutomationPage() {
        TabHost.room(cloud, 3, "Hall")
        TabHost.device(cloud, "d1", "Lamp", 3)
        TabHost.device(cloud, "d2", "Fan", 3)

        // As the automation page of a timer asks for an action.
        val intent = Intent().putExtra("sceneType", "cloud_auto_tca").putExtra("type", 4)
        // Started straight from the Intent an automation page would send, without going through
        // the create page.
        val select = Robolectric.buildActivity(SelectActionActivity::class.java, intent).setup().get()
        TabHost.click(view(select), "Switch devices together")
        val multi = next(select, MultiControlDeviceActivity::class.java)
        // Confirm leads to the automation page here, not the one-click page, because of the extras
        // this picker was started with.
        val page = switchTogether(multi, "Fan", listOf("Fan"), "Off", SceneAutoInfoActivity::class.java)
        val action = page.getParcelableArrayListExtra<ItemsBean>("scene.item.list")!!.single()
        assertEquals("d2", action.params.iotid)
        // Off is written as PowerSwitch_1 with value 0.
        assertEquals(listOf("PowerSwitch_1" to 0), action.params.propertys!!.map { it.identifier to it.value })
    }

    @Test
    fun aDeviceActionSetInTheActionDialogReachesTheOneClickScenePage() {
        TabHost.room(cloud, 3, "Hall")
        val lamp = TabHost.device(cloud, "d1", "Lamp", 3)
        // Gives the lamp's first property a bool type with named values, so its dialog offers On
        // and Off.
        lamp.getJSONArray("propertys").getJSONObject(0)
            .put("dataType", JSONObject().put("type", "bool").put("specs", JSONObject().put("0", "Off").put("1", "On")))
        TabHost.device(cloud, "d2", "Fan", 3)

        val create = Robolectric.buildActivity(SceneCreateActivity::class.java).setup().get()
        TabHost.click(view(create), "One-click scene")
        val select = next(create, SelectActionActivity::class.java)
        TabHost.click(view(select), "Control devices")
        val devices = next(select, DeviceListMultiActivity::class.java)
        shows(devices, "Fan")
        TabHost.click(view(devices), "Lamp")
        // The dialog opens only after the tap is handled. The null-safe chain covers both no
        // dialog yet and a dialog whose content has not yet shown.
        MeshDevices.await { ShadowDialog.getLatestDialog()?.window?.decorView?.let { TabHost.find(it, "Power") } != null }
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        TabHost.click(dialog, "On")
        TabHost.click(dialog, "Done")
        // Before Confirm, the row shows the chosen action as name and value: Power On.
        shows(devices, "Power On")
        TabHost.click(view(devices), "Confirm")

        val page = shadowOf(devices).nextStartedActivity
        assertEquals(SceneManualInfoActivity::class.java.name, page.component?.className)
        val action = page.getParcelableArrayListExtra<ItemsBean>("scene.item.list")!!.single()
        assertEquals("mx/action/device/property/set" to "d1", action.uri to action.params.iotid)
        assertEquals(listOf("PowerSwitch_1" to 1), action.params.propertys!!.map { it.identifier to it.value })
    }

    @Test
    fun anAutomationToEnableReachesTheAutomationPage() {
        // Two automations are stored as disabled, so the picker offers them to be turned on.
        listOf(12 to "Sunset", 13 to "Sunrise").forEach { (id, name) ->
            cloud.model.scenes.add(JSONObject().put("scene_id", id).put("name", name).put("icon_image", "")
                .put("icon_color", "42A5F5").put("scene_type", "cloud_auto").put("home_id", TabHost.HOME).put("enable", false)
                .put("actions", JSONArray()))
        }
        val intent = Intent().putExtra("sceneType", "cloud_auto").putExtra("type", 4)
        val select = Robolectric.buildActivity(SelectActionActivity::class.java, intent).setup().get()
        TabHost.click(view(select), "Switch automations")
        val multi = next(select, MultiControlDeviceActivity::class.java)
        // Sunrise is waited for as the last row, and only Sunset, id 12, is turned On.
        val page = switchTogether(multi, "Sunrise", listOf("Sunset"), "On", SceneAutoInfoActivity::class.java)
        val action = page.getParcelableArrayListExtra<ItemsBean>("scene.item.list")!!.single()
        assertEquals("mx/action/scene/switch", action.uri)
        // Turning an automation On gives an action with its scene_id and switch true.
        assertEquals(12 to true, action.params.scene_id to action.params.switch)
    }

    @Test
    fun aDevicePickerWithNoDeviceShowsItsEmptyView() {
        val create = Robolectric.buildActivity(SceneCreateActivity::class.java).setup().get()
        TabHost.click(view(create), "When a device changes")
        val devices = next(create, SceneConditionDeviceListActivity::class.java)
        // With no devices in the cloud, the list stays empty and its empty view shows instead.
        MeshDevices.await { devices.binding.emptyView.isVisible }
        shows(devices, "No device can do this")
    }
}
