/*
 * Drives the home-editing screen against the in-process test cloud. It seeds home 7 with two
 * members, opens the screen with a matching home bean, renames the home through the input dialog,
 * and then checks the new name in four places: the header, the toast, the cloud model and the
 * screen's result code. The cloud starts once for the class, so the rows added here stay in its
 * model for any later test in the class.
 */
package com.belderix.mxapp.page.home

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import cloud.CloudServer
import com.belderix.lib.api.home.bean.HomeBean
import com.belderix.mxapp.R
import com.belderix.mxapp.TestCloud
import com.belderix.mxapp.page.home.ui.HomeEditActivity
import com.belderix.mxapp.ui.fragment.TabHost
import meshdevice.MeshDevices
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class HomeEditActivityTest {

    companion object {
        lateinit var cloud: CloudServer

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = TestCloud.start()
        }
    }

    @Test
    fun theOwnerRenamesTheHome() {
        // Member 1 and the home both carry role 0, which the test name ties to the owner. Member 2
        // is only there as a row the screen has to load before the test goes on.
        cloud.model.members.add(JSONObject().put("home_id", 7).put("member_id", 1).put("name", "Me").put("role", 0))
        cloud.model.members.add(JSONObject().put("home_id", 7).put("member_id", 2).put("name", "Ann").put("role", 2))
        cloud.model.homes.add(JSONObject().put("home_id", 7).put("name", "Home").put("role", 0))
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeEditActivity::class.java)
            .putExtra("home.bean", HomeBean(7, "Home", 0, roomCount = 2, deviceCount = 3))
        val screen = Robolectric.buildActivity(HomeEditActivity::class.java, intent).setup().get()
        // Seeing the second member's name in the list shows the screen has finished loading from
        // the cloud before the rename dialog is opened.
        MeshDevices.await { "Ann" in TabHost.texts(screen.binding.memberList) }

        // The row that shows the current name opens the input dialog, which the next line picks up
        // as the latest dialog.
        TabHost.click(screen.binding.root, "Home")
        val dialog = ShadowDialog.getLatestDialog()
        dialog.requireViewById<EditText>(R.id.mx_dialog_input).setText("Lake house")
        dialog.requireViewById<android.view.View>(R.id.mx_dialog_right).performClick()

        // The header changes only after the rename round trip, so the test waits for it before
        // reading the toast and the model.
        MeshDevices.await { screen.binding.familyName.content == "Lake house" }
        assertEquals("Updated", ShadowToast.getTextOfLatestToast())
        // Reads the model under its own monitor, the same lock the other tests take around model
        // access.
        assertEquals("Lake house", synchronized(cloud.model) { cloud.model.homes[0].getString("name") })
        screen.finish()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
