/*
 * Exercises the home page's edit screens against the test cloud: reordering areas, choosing
 * often-used devices, and hiding a device from its area. Every test builds the same home in
 * home(), then opens an editor through the router or from the home page. It changes rows by
 * clicking or dragging as a user would, saves, and reads the cloud model under its lock. The last
 * test makes the server refuse a save and checks that nothing was written. row and drag work on
 * the RecyclerView's child views, which is why the screen is made tall.
 */
package com.belderix.mxapp.page.smarthome

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import cloud.CloudServer
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.TestCloud
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.page.smarthome.ui.SmartHomeEditAreaActivity
import com.belderix.mxapp.page.smarthome.ui.SmartHomeEditDeviceActivity
import com.belderix.mxapp.page.smarthome.ui.SmartHomeEditSortActivity
import com.belderix.mxapp.ui.fragment.SmartHomeFragment
import com.belderix.mxapp.ui.fragment.TabHost
import meshdevice.MeshDevices
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * A screen 2000dp tall lays out every row, so a child index equals the row's position and row()
 * can reach any row.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class SmartHomeEditTest {

    companion object {
        lateinit var cloud: CloudServer

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = TestCloud.start()
        }
    }

    /** The home HOME (owned) with a living room holding a lamp and a plug, and a bedroom holding a fan. */
    @Before
    fun home() {
        TestCloud.start()
        // Rooms and devices are added in order. rooms[1] is therefore the bedroom, and devices
        // stay in d1, d2, d3 order for the list assertions below.
        cloud.model.homes.add(JSONObject().put("home_id", TabHost.HOME).put("name", "Home").put("role", 0))
        TabHost.room(cloud, 1, "Living room")
        TabHost.room(cloud, 2, "Bedroom")
        TabHost.device(cloud, "d1", "Lamp", 1).put("device_id", 11)
        TabHost.device(cloud, "d2", "Plug", 1).put("device_id", 12)
        TabHost.device(cloud, "d3", "Fan", 2).put("device_id", 13)
        AppConfigManager.setUseHomeData(TabHost.HOME, MeshDevices.NET_KEY)
    }

    @Test
    fun reorderedAreasAreSavedAndShowOnTheHomePage() {
        kitchen()
        val page = TabHost.start(SmartHomeFragment()).requireView()
        MeshDevices.await { "Kettle" in TabHost.texts(page) }
        // Keeps only area names from the page's texts, which gives the areas in page order.
        assertEquals(listOf("Living room", "Bedroom", "Kitchen"), TabHost.texts(page).filter { it in AREAS })

        page.findViewById<View>(com.belderix.mxapp.R.id.iv_edit)!!.performClick()
        val editor = started<SmartHomeEditSortActivity>()
        MeshDevices.await { "Kitchen" in TabHost.texts(editor.binding.rvArea) }
        // Dragging the third row onto the second swaps Kitchen and Bedroom.
        drag(editor.binding.rvArea, 2, 1)
        TabHost.click(editor.binding.root, "Save")

        MeshDevices.await { editor.isFinishing }
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        // The order is saved as room ids: Living room 1, Kitchen 3, Bedroom 2. The model is read
        // under its lock.
        assertEquals(listOf(1, 3, 2), synchronized(cloud.model) { cloud.model.homes[0].getJSONArray("area").ints() })
        // The home page that is still open picks up the new order without being reopened.
        MeshDevices.await { TabHost.texts(page).filter { it in AREAS } == listOf("Living room", "Kitchen", "Bedroom") }
    }

    @Test
    fun aDeviceIsAddedToTheOftenUsedAndAnotherRemoved() {
        // The lamp starts as the only favorite, so it sits in the favorite list and the fan does
        // not.
        cloud.model.devices[0].put("favorite", true)
        val editor = open<SmartHomeEditDeviceActivity>("/page/smarthome/SmartHomeEditFavoriteDeviceActivity")
        MeshDevices.await { "Fan" in TabHost.texts(editor.binding.rvNotDisplay) }
        // Each row shows a name and a room, and empty texts are dropped.
        assertEquals(listOf("Lamp", "Living room"), TabHost.texts(editor.binding.rvFavorite).filter { it.isNotEmpty() })

        row(editor.binding.rvNotDisplay, "Fan").findViewById<View>(R.id.iv_add)!!.performClick()
        row(editor.binding.rvFavorite, "Lamp").findViewById<View>(R.id.iv_remove)!!.performClick()
        MeshDevices.await { TabHost.texts(editor.binding.rvFavorite).filter { it.isNotEmpty() } == listOf("Fan", "Bedroom") }
        TabHost.click(editor.binding.root, "Save")

        MeshDevices.await { editor.isFinishing }
        synchronized(cloud.model) {
            // Lamp removed and Fan added: d1 false, d2 still false, d3 true.
            assertEquals(listOf(false, false, true), cloud.model.devices.map { it.optBoolean("favorite") })
        }
    }

    @Test
    fun aDeviceHiddenFromItsAreaLeavesTheHomePage() {
        val sections = open<SmartHomeEditSortActivity>("/page/smarthome/SmartHomeEditActivity")
        MeshDevices.await { "Living room" in TabHost.texts(sections.binding.rvArea) }
        TabHost.click(sections.binding.rvArea, "Living room")
        val editor = started<SmartHomeEditAreaActivity>()
        MeshDevices.await { "Plug" in TabHost.texts(editor.binding.rvFavorite) }
        // The area's devices show, and the view for an empty area does not.
        assertEquals(listOf("Living room", "Shown on the home page", "Lamp", "Plug"),
            TabHost.texts(editor.binding.root).filter { it !in listOf("", "Back", "Save") })

        row(editor.binding.rvFavorite, "Plug").findViewById<View>(R.id.iv_remove)!!.performClick()
        TabHost.click(editor.binding.root, "Save")

        MeshDevices.await { editor.isFinishing }
        synchronized(cloud.model) {
            // optBoolean defaults to true, so a device with no area_favorite counts as shown. Only
            // the plug reads false.
            assertEquals(listOf(true, false, true), cloud.model.devices.map { it.optBoolean("area_favorite", true) })
        }
        val page = TabHost.start(SmartHomeFragment()).requireView()
        MeshDevices.await { "Fan" in TabHost.texts(page) }
        // A fresh home page loads after the save. Waiting for Fan ensures it has drawn before the
        // plug's absence is checked.
        assertFalse("Plug" in TabHost.texts(page))
    }

    @Test
    fun aSaveTheServerRefusesShowsItsErrorAndKeepsTheScreen() {
        kitchen()
        val editor = open<SmartHomeEditSortActivity>("/page/smarthome/SmartHomeEditActivity")
        MeshDevices.await { "Kitchen" in TabHost.texts(editor.binding.rvArea) }
        // The drag happens before the room is removed, so the pending order still holds three
        // areas.
        drag(editor.binding.rvArea, 2, 1)
        // Meanwhile the bedroom goes, on another phone.
        synchronized(cloud.model) { cloud.model.rooms.removeAt(1) }
        TabHost.click(editor.binding.root, "Save")

        MeshDevices.await { ShadowToast.getTextOfLatestToast() != null }
        // The server's refusal text reaches the user as the toast.
        assertEquals("no such room: 2", ShadowToast.getTextOfLatestToast())
        assertFalse(editor.isFinishing)
        // The refused order is not stored, so the home still has no area entry.
        assertFalse(cloud.model.homes[0].has("area"))
    }

    private val AREAS = listOf("Living room", "Bedroom", "Kitchen")

    /** A third room with a kettle: a row dragged onto the middle one stays within its list. */
    private fun kitchen() {
        TabHost.room(cloud, 3, "Kitchen")
        TabHost.device(cloud, "d4", "Kettle", 3).put("device_id", 14)
    }

    /** Opens path through the router, as the app's screens do. */
    private inline fun <reified A : Activity> open(path: String): A {
        // The router starts from the application, so started() reads the Intent from the
        // application's shadow.
        MxRouter.build(path).navigation(RuntimeEnvironment.getApplication())
        return started()
    }

    /** The screen the app started last, created and shown. */
    private inline fun <reified A : Activity> started(): A {
        // nextStartedActivity removes the Intent it returns, so each call gets the next screen.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(A::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    /** The list's row that shows text. */
    private fun row(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { text in TabHost.texts(it) }

    /** Drags the list's row at from onto the row at to as a finger does: a long press, a move, and up. */
    private fun drag(list: RecyclerView, from: Int, to: Int) {
        // from and to are child indexes, which match positions while every row is laid out.
        val start = list.getChildAt(from)
        val x = start.width / 2f
        val y = (start.top + start.bottom) / 2f
        // Aims at the top of the target row, so the dragged row moves past that row's middle.
        val targetY = list.getChildAt(to).top.toFloat()
        val down = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        // Holding past the long-press timeout starts the drag before any move arrives.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        for (step in 1..5) {
            val now = SystemClock.uptimeMillis()
            // Five even steps from the row's middle to the target's top. From y 300 to 100 they
            // are 260, 220, 180, 140 and 100.
            list.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, x, y + (targetY - y) * step / 5, 0))
            // Idling between moves lets the list react to each move as it would across frames.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        val up = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, targetY, 0))
        // Lets the drop settle before Save is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    private fun JSONArray.ints() = (0 until length()).map { getInt(it) }
}
