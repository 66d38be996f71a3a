/*
 * Checks the mesh recovery flow: a home with recovery_status 2 holds a lamp whose stored rule
 * lists one group and no one-click or local-auto rules. DeviceRecoveryListActivity lists the lamp,
 * and after Next and Confirm it writes the group to the node and finishes, while the cloud marks
 * the home and the device.
 */
package com.belderix.mxapp.page.device.ui

import android.view.View
import cloud.CloudServer
import com.belderix.mxapp.TestCloud
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.ui.fragment.TabHost
import meshdevice.MeshDevices
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DeviceRecoveryListActivityTest {

    companion object {
        lateinit var cloud: CloudServer

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = TestCloud.start()
        }
    }

    private fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    @Test
    fun meshRecoveryWritesTheDeviceRulesAndCompletes() {
        AppConfigManager.setUseHomeData(TabHost.HOME, MeshDevices.NET_KEY)
        // Role 0 and recovery_status 2 mark the home for recovery; the status is expected to drop
        // to 0 when recovery is done.
        val home = JSONObject().put("home_id", TabHost.HOME).put("role", 0).put("recovery_status", 2)
        cloud.model.homes.add(home)
        TabHost.room(cloud, 1, "Living room")
        MeshDevices.start()
        val lamp = MeshDevices.node(0x0105)
        MeshDevices.connectProxy(lamp)
        // The one stored group: address 0xC001, not master, service 1.
        val group = JSONObject().put("address", 0xC001).put("is_master", false).put("service", 1)
        TabHost.device(cloud, "d1", "Lamp", 1, lamp.uuid.toString(), 0x0105).put(
            "rule", JSONObject().put("groups", JSONArray().put(group)).put("one_click", JSONArray()).put("local_auto", JSONArray())
        )

        val activity = Robolectric.buildActivity(DeviceRecoveryListActivity::class.java).setup().get()
        // The list loads asynchronously; Next is only tapped once the lamp shows.
        MeshDevices.await { "Lamp" in TabHost.texts(activity.binding.root) }
        activity.binding.tvNext.performClick()
        TabHost.click(dialog(), "Confirm")
        MeshDevices.await { activity.isFinishing }
        // The node now holds the group exactly as the pair (1, 0xC001).
        assertEquals(listOf(1 to 0xC001), lamp.groups)
        synchronized(cloud.model) {
            assertEquals(0, home.getInt("recovery_status"))
            // The device ends with recovery_status 1 while the home goes back to 0.
            assertTrue(cloud.model.devices.single().getInt("recovery_status") == 1)
        }
    }
}
