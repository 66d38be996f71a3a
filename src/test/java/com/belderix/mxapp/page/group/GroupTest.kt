/*
 * Drives the group screens end to end against the cloud model and a mesh of three lamps. home()
 * starts the mesh, connects through lamp 0, and adds room 1 and lamps d0 to d2 to the cloud;
 * group() adds a group that the lamps already hold. Tests tap through the screens by visible text
 * and check both sides: the group records in cloud.model and the group addresses each lamp holds.
 * Every screen started is kept in screens so that close() can tear it down after the test.
 */
package com.belderix.mxapp.page.group

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import cloud.CloudServer
import com.belderix.lib.api.group.bean.GroupItemBean
import com.belderix.mxapp.TestCloud
import com.belderix.mxapp.base.R
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.page.group.ui.CreateGroupActivity
import com.belderix.mxapp.page.group.ui.GroupDetailActivity
import com.belderix.mxapp.page.group.ui.GroupEditActivity
import com.belderix.mxapp.page.group.ui.GroupProductActivity
import com.belderix.mxapp.ui.fragment.TabHost
import meshdevice.MeshDevice
import meshdevice.MeshDevices
import meshdevice.MeshDevices.await
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertNull

/** Groups of the home's lamps (three device stand-ins in the Hall, each known to the cloud stand-in). */
@RunWith(RobolectricTestRunner::class)
class GroupTest {

    companion object {
        /**
         * Started once for the class. Every test in this file reads and changes its model only
         * inside synchronized(cloud.model).
         */
        lateinit var cloud: CloudServer

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = TestCloud.start()
        }

        /**
         * The group address that group() writes to the cloud record and to each member lamp.
         */
        const val ADDRESS = 0xC00A
    }

    private lateinit var lamps: List<MeshDevice>

    @Before
    fun home() {
        TestCloud.start()
        AppConfigManager.setUseHomeData(TabHost.HOME, MeshDevices.NET_KEY)
        MeshDevices.start()
        lamps = (0..2).map { MeshDevices.node(0x0105 + it) }
        MeshDevices.connectProxy(lamps[0])
        synchronized(cloud.model) {
            TabHost.room(cloud, 1, "Hall")
            lamps.forEachIndexed { i, lamp ->
                cloud.model.devices.add(
                    JSONObject().put("iotid", "d$i").put("uuid", lamp.uuid.toString()).put("nick_name", "Lamp $i")
                        .put("product_key", "lamp").put("product_name", "Lamp").put("product_image", "")
                        .put("home_id", TabHost.HOME).put("room_id", 1).put("category_id", 1).put("category_name", "Lights")
                )
            }
        }
    }

    /** A group of these lamps that they already hold; its id. */
    private fun group(vararg members: Int): Int = synchronized(cloud.model) {
        // Each node is a copy made through toString, so adding room_name leaves the device record
        // itself unchanged.
        val nodes = members.map { JSONObject(cloud.model.devices[it].toString()).put("room_name", "Hall") }
        cloud.model.groups.add(
            JSONObject().put("group_id", 50).put("home_id", TabHost.HOME).put("group_address", ADDRESS).put("name", "Lights")
                .put("room_id", 0).put("room_name", "").put("ctime", 0).put("favorite", false).put("category_id", 1)
                .put("category_group_image", "").put("propertys", JSONArray()).put("nodes", JSONArray(nodes))
        )
        // The lamps get the address at once, as if the group had already been written to them.
        members.forEach { lamps[it].groups.add(0 to ADDRESS) }
        50
    }

    private fun members(): List<String> = synchronized(cloud.model) {
        // single() fails the test unless the cloud holds exactly one group; the ids come in node
        // order.
        val nodes = cloud.model.groups.single().getJSONArray("nodes")
        (0 until nodes.length()).map { nodes.getJSONObject(it).getString("iotid") }
    }

    private fun holds(lamp: Int, address: Int) = lamps[lamp].groups.any { it.second == address }

    /** The view of the activity's dialog with this tag, once it shows. */
    private fun dialog(activity: AppCompatActivity, tag: String): View {
        // The fragment is looked up again on each call, so a dialog that was replaced is still
        // found by its tag.
        await { activity.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
    }

    /**
     * Reads the whole view tree the view sits in, not only the view itself.
     */
    private fun texts(view: View) = TabHost.texts(view.rootView)

    private val screens = mutableListOf<ActivityController<*>>()

    private fun <A : Activity> start(activity: Class<A>, intent: Intent = Intent()): A =
        Robolectric.buildActivity(activity, intent).setup().also { screens.add(it) }.get()

    /** Closes the screens and forgets the refresh they left on the bus, as a new process would. */
    @After
    fun close() {
        screens.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
        TabHost.forgetHomeRefresh()
    }

    @Test
    fun createsAGroupOfTwoLamps() {
        val product = start(GroupProductActivity::class.java)
        await { "Lights" in texts(product.binding.root) }
        TabHost.click(product.binding.root, "Lights")
        await { "Lamp 2" in texts(dialog(product, "createGroup")) }
        listOf("Lamp 0", "Lamp 1", "Confirm").forEach { TabHost.click(dialog(product, "createGroup"), it) }

        // For a new group, Confirm starts CreateGroupActivity with the chosen lamps. The test
        // starts that screen itself from the intent the product screen sent.
        val create = start(CreateGroupActivity::class.java, shadowOf(product).nextStartedActivity)
        await { "Hall" in texts(create.binding.root) }
        TabHost.click(create.binding.root, "Hall")
        create.binding.etName.setText("Hall_lights")
        TabHost.click(create.binding.root, "Save")

        // The screen finishing marks the end of the save. After it, lamps 0 and 1 must hold the
        // address the cloud gave the group, and lamp 2 must not.
        await(10000) { create.isFinishing }
        val group = synchronized(cloud.model) { cloud.model.groups.single() }
        assertEquals("Hall_lights", group.getString("name"))
        assertEquals(1, group.getInt("room_id"))
        assertEquals(listOf("d0", "d1"), members())
        val address = group.getInt("group_address")
        assertTrue(holds(0, address) && holds(1, address) && !holds(2, address))
    }

    @Test
    fun renamesAGroup() {
        val detail = start(GroupDetailActivity::class.java, Intent().putExtra("group_id", group(0, 1)))
        await { "Lights" in texts(detail.binding.root) }
        detail.binding.btnEditName.performClick()
        // The new name is typed into a plain dialog, whose input is found by id on the latest
        // dialog shown.
        val input = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.mx_dialog_input)!!
        input.setText("Desk")
        TabHost.click(input.rootView, "Confirm")
        await { "Desk" in texts(detail.binding.root) }
        assertEquals("Desk", synchronized(cloud.model) { cloud.model.groups.single().getString("name") })
    }

    @Test
    fun marksAGroupOftenUsed() {
        val detail = start(GroupDetailActivity::class.java, Intent().putExtra("group_id", group(0, 1)))
        await { "Lights" in texts(detail.binding.root) }
        detail.binding.commonlyUsedAction.performClick()
        // The test first waits for the cloud record to change, and only then checks the switch.
        await { synchronized(cloud.model) { cloud.model.groups.single().getBoolean("favorite") } }
        assertTrue(detail.binding.commonlyUsedAction.isChecked)
    }

    /** Opens the group's devices, changes the choice in the device list (a tap chooses or leaves) and saves. */
    private fun editMembers(vararg taps: String): GroupEditActivity {
        val edit = start(GroupEditActivity::class.java, Intent().putExtra("group_id", group(0, 1)).putExtra("category_id", 1))
        await { "Lamp 1" in texts(edit.binding.root) }
        // The group's own lamps start chosen in the dialog, so tapping one of them removes it and
        // tapping Lamp 2 adds it.
        edit.binding.edit.performClick()
        await { "Lamp 2" in texts(dialog(edit, "editDialog")) }
        (taps.toList() + "Confirm").forEach { TabHost.click(dialog(edit, "editDialog"), it) }
        // For an existing group, Confirm only hands the choice to the edit screen, so Save on that
        // screen is what reaches the cloud and the lamps.
        TabHost.click(edit.binding.root, "Save")
        return edit
    }

    @Test
    fun addsAndRemovesMembers() {
        // Lamp 1 is removed and Lamp 2 joins, so the members go from d0, d1 to d0, d2.
        val edit = editMembers("Lamp 1", "Lamp 2")
        await(10000) { edit.isFinishing }
        assertTrue(holds(0, ADDRESS) && !holds(1, ADDRESS) && holds(2, ADDRESS))
        assertEquals(listOf("d0", "d2"), members())
        // The screen finishes with result code 10002 and the new member count, 2, under "count".
        assertEquals(10002, shadowOf(edit).resultCode)
        assertEquals(2, shadowOf(edit).resultIntent.getIntExtra("count", -1))
    }

    @Test
    fun removingEveryMemberReachesTheServer() {
        // Both members are removed, so Confirm hands on an empty list; unlike a new group, an
        // existing one accepts that without a toast.
        val edit = editMembers("Lamp 0", "Lamp 1")
        await(10000) { edit.isFinishing }
        assertTrue(!holds(0, ADDRESS) && !holds(1, ADDRESS))
        assertEquals(emptyList<String>(), members())
    }

    /** A new group of lamps 0 and 1 saved while lamp 1 is offline, once its write shows Retry. */
    private fun saveWithLamp1Offline(): ActivityController<CreateGroupActivity> {
        // Copies of devices d0 and d1, already chosen, in the form the device choice hands to
        // CreateGroupActivity.
        val devices = synchronized(cloud.model) {
            (0..1).map { JSONObject(cloud.model.devices[it].toString()) }.map {
                GroupItemBean(1, 1, "Hall", it.getString("iotid"), it.getString("uuid"), "", it.getString("nick_name"), "Lamp", "lamp", isSelect = true)
            }
        }
        // Started directly with the extras that the device choice's Confirm puts on its route:
        // category_id and group.devices.
        val create = Robolectric.buildActivity(
            CreateGroupActivity::class.java,
            Intent().putExtra("category_id", 1).putParcelableArrayListExtra("group.devices", ArrayList(devices))
        ).setup().also { screens.add(it) }
        // Set offline before Save, so only lamp 1's write can fail.
        lamps[1].online = false
        create.get().binding.etName.setText("Pair")
        TabHost.click(create.get().binding.root, "Save")
        // Retry shows only after the write progress has completed with a failed row and the screen
        // has given onRetry, so this waits for the whole first pass.
        await(15000) { "Retry" in texts(dialog(create.get(), "dialog")) }
        return create
    }

    @Test
    fun aLampThatFailsIsShownAndRetried() {
        val create = saveWithLamp1Offline().get()
        // The row is the parent of the lamp's name, and "Save failed" shows on a row whose write
        // failed. Only lamp 0 holds 0xC001, the address this test expects for the new group.
        val row = TabHost.find(dialog(create, "dialog"), "Lamp 1")!!.parent as View
        assertTrue("Save failed" in TabHost.texts(row) && holds(0, 0xC001) && !holds(1, 0xC001))

        lamps[1].online = true
        // With lamp 1 back online, Retry writes the failed row again; once every row is written,
        // the progress closes and the screen finishes.
        TabHost.click(dialog(create, "dialog"), "Retry")
        await(10000) { create.isFinishing }
        assertTrue(holds(1, 0xC001))
        assertEquals(listOf("d0", "d1"), members())
    }

    @Test
    fun recreatedScreensCloseTheDeviceChoiceAndTheWriteProgress() {
        val product = Robolectric.buildActivity(GroupProductActivity::class.java).setup().also { screens.add(it) }
        await { "Lights" in texts(product.get().binding.root) }
        TabHost.click(product.get().binding.root, "Lights")
        await { "Lamp 2" in texts(dialog(product.get(), "createGroup")) }
        // A recreated screen restores its fragments with saved state, and both dialogs dismiss
        // themselves when that state is present, so neither tag is found after idling.
        product.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(product.get().supportFragmentManager.findFragmentByTag("createGroup"))

        val create = saveWithLamp1Offline()
        create.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(create.get().supportFragmentManager.findFragmentByTag("dialog"))
    }

    @Test
    fun dissolvesAGroup() {
        val detail = start(GroupDetailActivity::class.java, Intent().putExtra("group_id", group(0, 1)))
        await { "Lights" in texts(detail.binding.root) }
        TabHost.click(detail.binding.root, "Dissolve group")
        // The confirm button is in the latest dialog's window, which is reached through its decor
        // view.
        TabHost.click(ShadowDialog.getLatestDialog().window!!.decorView, "Confirm")
        await { detail.isFinishing }
        assertTrue(synchronized(cloud.model) { cloud.model.groups.isEmpty() })
    }
}
