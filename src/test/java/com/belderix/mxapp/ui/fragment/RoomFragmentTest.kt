/*
 * Checks the room tab. Its tab layout names each room of the home, only the selected room's
 * devices are listed, and its edit menu opens the device editor for the shown room or for every
 * room. roomTab adds two rooms with one device each and returns the fragment once the first room's
 * Lamp is shown. The tests then click tabs and dialog items through TabHost and read the intents
 * that get started.
 */
package com.belderix.mxapp.ui.fragment

import android.content.Intent
import cloud.CloudServer
import com.belderix.mxapp.TestCloud
import com.belderix.mxapp.databinding.FragmentRoomBinding
import com.belderix.mxapp.page.room.ui.RoomDeviceEditActivity
import meshdevice.MeshDevices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RoomFragmentTest {

    companion object {
        lateinit var cloud: CloudServer

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = TestCloud.start()
        }
    }

    /** The room tab on two rooms, the Living room's Lamp and the Kitchen's Kettle, once it shows the first room's. */
    private fun roomTab(): RoomFragment {
        TabHost.room(cloud, 1, "Living room")
        TabHost.room(cloud, 2, "Kitchen")
        TabHost.device(cloud, "d1", "Lamp", 1)
        TabHost.device(cloud, "d2", "Kettle", 2)
        // Waiting for "Lamp" means the first room is selected before any test acts.
        return TabHost.start(RoomFragment()).also { fragment -> MeshDevices.await { "Lamp" in TabHost.texts(fragment.requireView()) } }
    }

    @Test
    fun roomTabListsTheRoomsAndEachRoomsDevices() {
        val view = roomTab().requireView()
        assertEquals(listOf("Living room", "Kitchen"), TabHost.texts(FragmentRoomBinding.bind(view).tabLayoutRoom))
        // The Kitchen's Kettle is absent because texts() skips views that are not shown, until the
        // Kitchen tab is picked.
        assertFalse("Kettle" in TabHost.texts(view))

        TabHost.click(view, "Kitchen")
        MeshDevices.await { "Kettle" in TabHost.texts(view) && "Lamp" !in TabHost.texts(view) }
    }

    @Test
    fun roomMenuOpensTheDeviceEditorOfTheShownRoomOrOfEveryRoom() {
        val fragment = roomTab()
        val view = fragment.requireView()
        TabHost.click(view, "Kitchen")
        MeshDevices.await { "Kettle" in TabHost.texts(view) }

        // Each call opens the edit dialog again, picks the item and returns the intent it started,
        // removing that intent from the started list.
        fun menu(item: String): Intent {
            FragmentRoomBinding.bind(view).ivEdit.performClick()
            TabHost.click(ShadowDialog.getLatestDialog().window!!.decorView, item)
            return shadowOf(fragment.requireActivity()).nextStartedActivity
        }
        // "Manage all devices" passes room.id 0. The -1 default makes a missing extra fail the
        // check.
        assertEquals(0, menu("Manage all devices").getIntExtra("room.id", -1))
        // The shown room's intent is given to a real RoomDeviceEditActivity, which must then list
        // the Kitchen's Kettle and not the Lamp.
        val editor = Robolectric.buildActivity(RoomDeviceEditActivity::class.java, menu("Manage this room's devices")).setup().get()
        MeshDevices.await { "Kettle" in TabHost.texts(editor.window.decorView) }
        assertFalse("Lamp" in TabHost.texts(editor.window.decorView))
    }
}
