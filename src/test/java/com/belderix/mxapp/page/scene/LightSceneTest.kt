/*
 * Robolectric tests that drive the light-scene screens against the shared test cloud and check
 * what reaches the one-click scene page or the cloud model. Each test seeds `cloud.model` with
 * lights, templates or scenes, builds the first activity, clicks by visible text through the
 * TabHost helpers, and waits with `MeshDevices.await` for work that lands asynchronously. Each
 * next screen is built from the intent the previous one started, read through `shadowOf(...)`, and
 * results for-result screens are fed back by hand. The cloud is started once per class, and every
 * read or write of its model is done under `synchronized(cloud.model)`.
 */
package com.belderix.mxapp.page.scene

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import cloud.CloudServer
import com.belderix.mxapp.TestCloud
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.page.scene.ui.activity.DeviceListMultiActivity
import com.belderix.mxapp.page.scene.ui.activity.LightEffectWebActivity
import com.belderix.mxapp.page.scene.ui.activity.SceneLightActivity
import com.belderix.mxapp.page.scene.ui.activity.SceneManualInfoActivity
import com.belderix.mxapp.page.scene.ui.activity.SelectActionActivity
import com.belderix.mxapp.page.scene.ui.activity.TemplateManagerActivity
import com.belderix.mxapp.scene.util.formatInt
import com.belderix.mxapp.ui.fragment.TabHost
import meshdevice.MeshDevices
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import wendu.lib_dsbridge.callBridge
import android.os.Looper

/**
 * Light scenes: a light state from a template or set by hand, on lights picked from the home, handed to the one-click
 * scene page (the route CreateExecutionSceneActivity, SceneManualInfoActivity); light templates; and the
 * light-effect page, whose script the tests run as the WebView would, through the page's bridge.
 */
@RunWith(RobolectricTestRunner::class)
class LightSceneTest {

    companion object {
        /**
         * Set by `startCloud` before any test runs; reading it earlier throws.
         */
        lateinit var cloud: CloudServer

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = TestCloud.start()
        }

        /**
         * Builds `{"identifier", "name", "dataType": {"type", "specs"}}`. A null `specs` is stored
         * as `JSONObject.NULL`, so the key is always present; for example, `property("Breath",
         * "Effect", "text")` gives `"specs": null`.
         */
        fun property(identifier: String, name: String, type: String, specs: JSONObject? = null): JSONObject =
            JSONObject().put("identifier", identifier).put("name", name)
                .put("dataType", JSONObject().put("type", type).put("specs", specs ?: JSONObject.NULL))

        /**
         * The "On" label is the text the dialogs are clicked by, and it maps to value 1 in the
         * resulting actions.
         */
        val SWITCH = property("LightSwitch", "Light", "bool", JSONObject().put("0", "Off").put("1", "On"))
        /**
         * The range is 0–100, and the first test expects the "cool" button to set it to 100, the
         * top of that range.
         */
        val TEMPERATURE = property("ColorTemperature", "Colour temperature", "int", JSONObject().put("min", 0).put("max", 100))
        /**
         * No specs; its value arrives as a map, and the second test reads its "Hue" entry.
         */
        val COLOUR = property("HSVColor", "Colour", "struct")
    }

    @Before
    fun home() {
        // Called again before each test; its result is not kept, so `cloud` still refers to the
        // server from `startCloud`.
        TestCloud.start()
        // Makes `TabHost.HOME` with `MeshDevices.NET_KEY` the home the pages read, so the devices
        // and scenes seeded below belong to it.
        AppConfigManager.setUseHomeData(TabHost.HOME, MeshDevices.NET_KEY)
        // Room 3 is the room `light()` places every device in.
        TabHost.room(cloud, 3, "Hall")
        // The three properties offered for light states; each test's lights carry a subset of
        // them.
        cloud.model.lightSceneProperties = JSONArray().put(SWITCH).put(TEMPERATURE).put(COLOUR)
    }

    /** A light of the home with a mesh uuid (its scenes are written to it), of a category, with what it can do. */
    private fun light(iotId: String, name: String, category: Int, vararg properties: JSONObject) =
        TabHost.device(cloud, iotId, name, 3, uuid = "uuid-$iotId").put("category_id", category)
            .put("propertys", JSONArray(properties.map { JSONObject(it.toString()) }))

    /**
     * The window root, searched by text for the page's views.
     */
    private fun view(activity: Activity): View = activity.window.decorView

    /**
     * The root of the newest dialog, or null before any dialog has been shown.
     */
    private fun latest(): View? = ShadowDialog.getLatestDialog()?.window?.decorView

    /**
     * Only used after `shows(::latest, …)` has seen a dialog, so the `!!` holds.
     */
    private fun dialog(): View = latest()!!

    /**
     * The view is passed as a function so that it is looked up again on each poll, because one
     * dialog replaces another while waiting.
     */
    private fun shows(view: () -> View?, text: String) = MeshDevices.await { view()?.let { TabHost.find(it, text) } != null }

    /** Names the light state in the name dialog that follows the action board. */
    private fun name(text: String) {
        // The "Next" button shows that the name dialog, not the action board, is now the latest
        // dialog.
        shows(::latest, "Next")
        dialog().findViewById<EditText>(R.id.mx_dialog_input)!!.setText(text)
        TabHost.click(dialog(), "Next")
    }

    /** Picks lights in the light list dialog, and goes on. */
    private fun pick(vararg lights: String) {
        // Waiting for the last name lets asynchronously loaded rows appear before any of them is
        // clicked.
        shows(::latest, lights.last())
        lights.forEach { TabHost.click(dialog(), it) }
        TabHost.click(dialog(), "Next")
    }

    /** The actions that reached the one-click scene page. */
    private fun actions(from: Activity): List<ItemsBean> {
        // Robolectric's `nextStartedActivity` removes the intent from the queue, so this can be
        // read only once per started page.
        val page = shadowOf(from).nextStartedActivity
        assertEquals(SceneManualInfoActivity::class.java.name, page.component?.className)
        return page.getParcelableArrayListExtra<ItemsBean>("scene.item.list")!!
    }

    /** The page's answer in window[stub], once there. */
    private fun answer(web: ShadowWebView, stub: String): JSONObject {
        // Only the latest evaluated script is checked, so a later evaluation would hide the
        // answer.
        MeshDevices.await { web.lastEvaluatedJavascript?.startsWith("window[\"$stub\"](") == true }
        // Strips the call wrapper; for example, `window["config"]({"isSupportRhythm":true},true)`
        // becomes `{"isSupportRhythm":true}`.
        return JSONObject(web.lastEvaluatedJavascript!!.removePrefix("window[\"$stub\"](").removeSuffix(",true)"))
    }

    /**
     * Values pass through `formatInt` so they compare equal to the Int values the assertions
     * expect.
     */
    private fun values(action: ItemsBean) = action.params.propertys!!.associate { it.identifier to formatInt(it.value) }

    @Test
    fun aSavedTemplatePickedForALightSceneSetsTwoLights() {
        light("d1", "Desk lamp", 100103, SWITCH, TEMPERATURE)
        light("d2", "Floor lamp", 100104, SWITCH, TEMPERATURE, COLOUR)
        // This light supports only the switch, and the test expects it to be left out of the
        // picker for a template that also sets colour temperature.
        light("d3", "Rope light", 100107, SWITCH)
        val select = Robolectric.buildActivity(SelectActionActivity::class.java, Intent().putExtra("sceneType", "one_click"))
            .setup().get()
        TabHost.click(view(select), "Light scene")
        val scene = Robolectric.buildActivity(SceneLightActivity::class.java, shadowOf(select).nextStartedActivity).setup().get()

        TabHost.click(view(scene), "Light templates")
        // The request is kept so the template page's result can be handed back to this screen
        // later.
        val request = shadowOf(scene).nextStartedActivityForResult
        val templates = Robolectric.buildActivity(TemplateManagerActivity::class.java, request.intent).setup().get()
        shows({ view(templates) }, "No templates yet")
        // Waits until the light properties have been fetched and no dialog covers the page, so
        // that the click on "New template" lands on the page itself.
        MeshDevices.await { cloud.calls.any { it.path == "/app/v5/scene/light/property" } && ShadowDialog.getLatestDialog()?.isShowing != true }
        TabHost.click(view(templates), "New template")
        shows(::latest, "Colour temperature")
        TabHost.click(dialog(), "On")
        TabHost.click(dialog(), "Colour temperature")
        dialog().findViewById<View>(R.id.cool)!!.performClick()
        TabHost.click(dialog(), "Done")
        name("Daylight")
        shows({ view(templates) }, "Daylight")
        // `single()` also asserts that exactly one template was saved.
        val saved = synchronized(cloud.model) { cloud.model.lightTemplates.single() }
        assertEquals("Daylight", saved.getString("name"))

        TabHost.click(view(templates), "Daylight")
        // Robolectric does not deliver results between these separately built activities, so the
        // template page's result code and intent are passed back by hand.
        shadowOf(scene).receiveResult(request.intent, shadowOf(templates).resultCode, shadowOf(templates).resultIntent)
        shows({ view(scene) }, "Daylight")
        TabHost.click(view(scene), "Choose lights")
        pick("Desk lamp", "Floor lamp")
        // After "Next", the list dialog is still the latest dialog, so its rows can still be
        // searched for a light it never listed.
        assertNull(TabHost.find(dialog(), "Rope light"))
        shows({ view(scene) }, "Floor lamp")
        TabHost.click(view(scene), "Save")

        val actions = actions(scene)
        assertEquals(listOf("d1", "d2"), actions.map { it.params.iotid })
        actions.forEach {
            assertEquals("mx/action/device/property/set", it.uri)
            // "On" gives `LightSwitch` 1 and "cool" gives `ColorTemperature` 100, the same for
            // both lights.
            assertEquals(mapOf("LightSwitch" to 1, "ColorTemperature" to 100), values(it))
        }
    }

    @Test
    fun aLightStateSetByHandGoesIntoAOneClickScene() {
        light("d1", "Desk lamp", 100103, SWITCH, TEMPERATURE)
        light("d2", "Floor lamp", 100104, SWITCH, TEMPERATURE, COLOUR)
        val scene = Robolectric.buildActivity(SceneLightActivity::class.java, Intent().putExtra("scene.type", "one_click"))
            .setup().get()
        TabHost.click(view(scene), "Own light state")
        shows(::latest, "Colour")
        TabHost.click(dialog(), "On")
        TabHost.click(dialog(), "Colour")
        dialog().findViewById<View>(R.id.green)!!.performClick()
        TabHost.click(dialog(), "Done")
        name("Green")
        shows({ view(scene) }, "Green")

        TabHost.click(view(scene), "Choose lights")
        pick("Floor lamp")
        // The Desk lamp lacks `HSVColor`, so it is expected to be missing from the list for a
        // colour state.
        assertNull(TabHost.find(dialog(), "Desk lamp"))
        shows({ view(scene) }, "Floor lamp")
        TabHost.click(view(scene), "Save")

        val action = actions(scene).single()
        assertEquals("d2", action.params.iotid)
        // Colour temperature was not touched, so only the switch and colour properties are sent,
        // in this order.
        assertEquals(listOf("LightSwitch", "HSVColor"), action.params.propertys!!.map { it.identifier })
        // The green button is expected to give a hue of 120.
        assertEquals(120, formatInt((action.params.propertys!![1].value as Map<*, *>)["Hue"]))
    }

    @Test
    fun theLightListClosesWhenItsScreenIsRecreated() {
        light("d1", "Desk lamp", 100103, SWITCH)
        val scene = Robolectric.buildActivity(SceneLightActivity::class.java, Intent().putExtra("scene.type", "one_click"))
            .setup()
        TabHost.click(view(scene.get()), "Own light state")
        shows(::latest, "On")
        TabHost.click(dialog(), "On")
        TabHost.click(dialog(), "Done")
        name("On")
        TabHost.click(view(scene.get()), "Choose lights")
        shows(::latest, "Desk lamp")
        // Destroys and rebuilds the activity while the light list dialog is open.
        scene.recreate()
        // Runs the main-looper tasks queued by the rebuild before the fragment manager is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(scene.get().supportFragmentManager.findFragmentByTag("dialog"))
    }

    @Test
    fun aDeletedTemplateLeavesTheCloudAndTheList() {
        // Two saved templates, ids 21 and 22, each setting the switch to 1.
        synchronized(cloud.model) {
            listOf(21 to "Daylight", 22 to "Evening").forEach { (id, name) ->
                cloud.model.lightTemplates.add(JSONObject().put("id", id).put("name", name)
                    .put("propertys", JSONArray().put(JSONObject(SWITCH.toString()).put("value", 1))))
            }
        }
        val templates = Robolectric.buildActivity(TemplateManagerActivity::class.java, Intent().putExtra("scene.type", "one_click"))
            .setup().get()
        shows({ view(templates) }, "Evening")
        var row = TabHost.find(view(templates), "Daylight")!!
        // Climbs from the text view to the nearest long-clickable ancestor, which is the list row
        // that reacts to a long press.
        while (!row.isLongClickable) row = row.parent as View
        row.performLongClick()
        TabHost.click(dialog(), "Confirm")

        MeshDevices.await { TabHost.find(view(templates), "Daylight") == null }
        shows({ view(templates) }, "Evening")
        // Only id 22 may remain in the cloud once "Daylight" is gone from the list.
        assertEquals(listOf(22), synchronized(cloud.model) { cloud.model.lightTemplates.map { it.getInt("id") } })
    }

    @Test
    fun theLightEffectPageSavesItsEffectBackToTheScene() {
        val breath = property("Breath", "Effect", "text")
        // `breath` is a text property, so its value travels as a string ("2"), while the switch
        // stays the number 1.
        light("d1", "Strip", 100104, SWITCH, COLOUR, breath)
        val devices = Robolectric.buildActivity(DeviceListMultiActivity::class.java, Intent().putExtra("scene.type", "one_click"))
            .setup().get()
        shows({ view(devices) }, "Strip")
        TabHost.click(view(devices), "Strip")
        shows(::latest, "Light effect")
        TabHost.click(dialog(), "Light effect")
        val page = Robolectric.buildActivity(LightEffectWebActivity::class.java, shadowOf(devices).nextStartedActivity).setup().get()

        val web = shadowOf(page.binding.webview.view)
        // The page's URL carries the light's `iotId` and `category_id` as query parameters.
        MeshDevices.await { web.lastLoadedUrl?.startsWith("file:///android_asset/dist/index.html?iotId=d1&category_id=100104") == true }
        val script = RuntimeEnvironment.getApplication().assets.open("dist/index.html").use { it.bufferedReader().readText() }
        // Both bridge methods must be named in the bundled page, so the calls below match what the
        // real script would make.
        assertTrue(script.contains("light.getLightConfig") && script.contains("light.saveLightSceneInfo"))
        // The answer is delivered as `window["config"](…)`, which `answer` reads back.
        web.callBridge("light.getLightConfig", JSONObject(), "config")
        assertTrue(answer(web, "config").getBoolean("isSupportRhythm"))
        // Saving ends the effect page and sends the effect back to the device list, which
        // summarises it as "Effect 2, Light On".
        web.callBridge("light.saveLightSceneInfo", JSONObject().put("data", JSONObject().put("Breath", "2")), "saved")

        assertTrue(page.isFinishing)
        shows({ view(devices) }, "Effect 2, Light On")
        TabHost.click(view(devices), "Confirm")
        val action = actions(devices).single()
        assertEquals("d1", action.params.iotid)
        // Compared raw, without `formatInt`, so `Breath` must stay the string "2" and the switch
        // the Int 1.
        assertEquals(listOf("Breath" to "2", "LightSwitch" to 1), action.params.propertys!!.map { it.identifier to it.value })
    }

    @Test
    fun anEffectChangedOnTheLightEffectPageReachesTheScenePage() {
        val breath = property("Breath", "Effect", "text")
        light("d1", "Strip", 100104, SWITCH, COLOUR, breath)
        // An existing action on the strip, with effect "1" and the switch on, which produces the
        // summary "Effect 1, Light On".
        val action = JSONObject().put("uri", "mx/action/device/property/set").put("params", JSONObject().put("iotid", "d1")
            .put("uuid", "uuid-d1").put("name", "Strip").put("propertys", JSONArray().put(JSONObject(breath.toString()).put("value", "1"))
                .put(JSONObject(SWITCH.toString()).put("value", 1))))
        synchronized(cloud.model) {
            cloud.model.scenes.add(JSONObject().put("scene_id", 21).put("name", "Party").put("icon_image", "").put("vid", 21)
                .put("icon_color", "42A5F5").put("scene_type", "one_click").put("home_id", TabHost.HOME).put("actions", JSONArray().put(action)))
        }
        // Opened by `scene.id`, so the page loads scene 21 from the cloud instead of receiving
        // actions in the intent.
        val scene = Robolectric.buildActivity(SceneManualInfoActivity::class.java, Intent().putExtra("scene.id", 21)).setup().get()
        shows({ view(scene) }, "Effect 1, Light On")
        TabHost.click(view(scene), "Effect 1, Light On")
        val page = Robolectric.buildActivity(LightEffectWebActivity::class.java, shadowOf(scene).nextStartedActivity).setup().get()

        val web = shadowOf(page.binding.webview.view)
        MeshDevices.await { web.lastLoadedUrl?.endsWith("#/scenceSet") == true }
        web.callBridge("light.loadLightSceneInfo", JSONObject(), "info")
        // The page receives the effect already stored in the scene's action.
        assertEquals("1", answer(web, "info").getString("Breath"))
        web.callBridge("light.saveLightSceneInfo", JSONObject().put("data", JSONObject().put("Breath", "3")), "saved")

        // The scene page's summary follows the saved effect, from 1 to 3.
        shows({ view(scene) }, "Effect 3, Light On")
    }
}
