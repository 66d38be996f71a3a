/*
 * Helpers that the fragment tests share. They add rooms and devices of home HOME to the test
 * cloud's model. They start a tab fragment in a new AppCompatActivity with that home selected.
 * They find, read and click shown views by their text. route() and forgetHomeRefresh() change
 * private maps of MxRouter and LiveDataBus through reflection.
 */
package com.belderix.mxapp.ui.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cloud.CloudServer
import com.belderix.lib_router_api.MxRouter
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.utils.AppConfigManager
import meshdevice.MeshDevices
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric

/**
 * Starts a main-screen tab in an activity of its own for the home HOME of the cloud stand-in, and reads what it
 * shows. Devices and rooms are put into the cloud's model with device() and room().
 */
object TabHost {

    /**
     * Every room, device and scene the tests add carries this home_id, the same home that start()
     * selects.
     */
    const val HOME = 7

    fun <F : Fragment> start(fragment: F): F {
        // The home and the mesh network key are set before the fragment is added, so the
        // fragment's first load already sees HOME.
        AppConfigManager.setUseHomeData(HOME, MeshDevices.NET_KEY)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously, so requireView() works as soon as start
        // returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    fun room(cloud: CloudServer, id: Int, name: String) {
        cloud.model.rooms.add(JSONObject().put("room_id", id).put("name", name).put("home_id", HOME).put("bg_color", "AEF0FE"))
    }

    /** A device with one switch (PowerSwitch_1, off), in a room of HOME. */
    fun device(cloud: CloudServer, iotId: String, name: String, roomId: Int, uuid: String = "", address: Int = 0): JSONObject {
        // Every device gets product_key "lamp" and a switch with value 0. mesh_address defaults to
        // 0 and uuid to empty.
        val switch = JSONObject().put("identifier", "PowerSwitch_1").put("name", "Power").put("value", 0)
        return JSONObject().put("iotid", iotId).put("uuid", uuid).put("nick_name", name).put("product_key", "lamp")
            .put("home_id", HOME).put("room_id", roomId).put("mesh_address", address)
            .put("propertys", JSONArray().put(switch)).also { cloud.model.devices.add(it) }
    }

    /** Forgets the refresh that closed screens left on the bus, as a new process would. */
    fun forgetHomeRefresh() {
        (LiveDataBus::class.java.getDeclaredField("bus").apply { isAccessible = true }.get(LiveDataBus) as HashMap<*, *>)
            .remove("home.data.refresh")
    }

    /** Registers an Activity class for a router path whose screen is not in the build. */
    fun route(path: String, className: String) {
        @Suppress("UNCHECKED_CAST")
        val routes = MxRouter::class.java.getDeclaredField("routes").apply { isAccessible = true }.get(MxRouter)
            as HashMap<String, String>
        // Overwrites any route already held for the path.
        routes[path] = className
    }

    /** The texts that show in view and below it. */
    fun texts(view: View): List<String> = when {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree gives
        // no texts. Texts come depth first, in child order.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the text as a user would: the nearest view that takes the click, from the text's view up. */
    fun click(view: View, text: String) {
        var target: View = find(view, text) ?: throw AssertionError("\"$text\" is not shown")
        // Walks up from the text's view until it meets a clickable view. Some view between the
        // text and the root must be clickable, because above the root the parent is not a View and
        // the cast throws.
        while (!target.isClickable) target = target.parent as View
        target.performClick()
    }

    /** The shown view below view whose text is text. */
    fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        // Searches depth first, so when a text shows twice the first match in child order wins.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
