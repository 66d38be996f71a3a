/*
 * Tests room creation on RoomCreateActivity against the cloud model, from the colour pick through
 * the member choice to the room tab. home() adds room 1, Living, and screens collects every
 * controller so that close() shuts them after each test. The name must be checked before any cloud
 * call, and the member choice must not outlive a recreated screen.
 */
package com.belderix.mxapp.page.room.ui

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.app.AlertDialog
import cloud.CloudServer
import com.belderix.mxapp.TestCloud
import com.belderix.mxapp.databinding.FragmentRoomBinding
import com.belderix.mxapp.page.room.R
import com.belderix.mxapp.ui.fragment.RoomFragment
import com.belderix.mxapp.ui.fragment.TabHost
import meshdevice.MeshDevices
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.os.Looper
import org.junit.Assert.assertNull
import com.belderix.mxapp.base.utils.AppConfigManager

@RunWith(RobolectricTestRunner::class)
class RoomCreateActivityTest {

    companion object {
        lateinit var cloud: CloudServer

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = TestCloud.start()
        }
    }

    private val screens = ArrayList<ActivityController<*>>()

    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { screens.add(it) }.setup().get()

    @Before
    fun home() {
        TestCloud.start()
        TabHost.room(cloud, 1, "Living")
    }

    /** Closes the screens, so that none of them hears the next test's events. */
    @After
    fun close() = screens.forEach { it.close() }

    @Test
    fun createsARoomWithThePickedColourThatTheChosenMemberMayUse() {
        // ann is the same object the cloud model holds, so after saving, its room_ids shows what
        // the cloud stored for her.
        val ann = JSONObject().put("home_id", TabHost.HOME).put("member_id", 5).put("name", "Ann").put("role", 2)
            .put("room_ids", JSONArray().put(1)).also { cloud.model.members.add(it) }
        val tab = TabHost.start(RoomFragment()).requireView()
        MeshDevices.await { "Living" in TabHost.texts(tab) }
        val create = start(RoomCreateActivity::class.java)

        create.binding.selectWrapper.performClick()
        val list = start(RoomWrapperListActivity::class.java, shadowOf(create).nextStartedActivity)
        // The colour at list position 2 is picked and then applied on the confirm screen; the test
        // expects C5F0DD for it.
        list.binding.wrapperList.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val confirm = start(RoomWrapperConfirmActivity::class.java, shadowOf(list).nextStartedActivity)
        confirm.binding.apply.performClick()
        create.binding.etRoomName.setText("Study")
        TabHost.click(create.window.decorView, "Save")

        MeshDevices.await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val members = ShadowDialog.getLatestDialog() as AlertDialog
        // The first row is ticked, and confirm hands that member on with the new room.
        members.listView.performItemClick(null, 0, 0)
        members.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        MeshDevices.await { create.isFinishing }
        val study = cloud.model.rooms.single { it.optString("name") == "Study" }
        assertEquals("C5F0DD", study.getString("bg_color"))
        // The new room's id must be among ann's room_ids.
        assertTrue(study.getInt("room_id") in ann.getJSONArray("room_ids").let { a -> (0 until a.length()).map(a::getInt) })

        MeshDevices.await { "Study" in TabHost.texts(FragmentRoomBinding.bind(tab).tabLayoutRoom) }
        TabHost.click(tab, "Study")
        // The room tab's background must show the saved colour with full alpha, 0xFFC5F0DD.
        MeshDevices.await { (FragmentRoomBinding.bind(tab).wrapper.background as ColorDrawable).color == 0xFFC5F0DD.toInt() }
    }

    @Test
    fun theMemberChoiceClosesWhenItsScreenIsRecreated() {
        AppConfigManager.setUseHomeData(TabHost.HOME, MeshDevices.NET_KEY)
        cloud.model.members.add(JSONObject().put("home_id", TabHost.HOME).put("member_id", 5).put("name", "Ann").put("role", 2))
        val create = Robolectric.buildActivity(RoomCreateActivity::class.java).also { screens.add(it) }.setup()
        create.get().binding.etRoomName.setText("Study")
        TabHost.click(create.get().window.decorView, "Save")
        MeshDevices.await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        // Recreating restores the member choice from saved state, and HomeMemberDialog then
        // dismisses itself, so no fragment is left under the tag "dialog".
        create.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(create.get().supportFragmentManager.findFragmentByTag("dialog"))
    }

    @Test
    fun anInvalidNameIsRefused() {
        val create = start(RoomCreateActivity::class.java)
        create.binding.etRoomName.setText("Study\ud83d\ude00")
        // Text with an emoji is refused whole: the field ends up empty, not as "Study".
        assertEquals("", create.binding.etRoomName.text.toString())

        create.binding.etRoomName.setText("StudyRoomUpstairs")
        // A name without an emoji can still be refused at Save, with the invalid-name toast.
        TabHost.click(create.window.decorView, "Save")
        assertEquals(create.getString(R.string.mx_name_invalid), ShadowToast.getTextOfLatestToast())
        // Neither the room create nor the member list was requested, so the name is checked before
        // the member choice is fetched.
        assertTrue(cloud.calls.none { it.path == "/app/v3/room/create" || it.path == "/app/v3/home/member/list" })
    }
}
