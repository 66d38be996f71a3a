/*
 * Drives DeviceDetailActivity against the test cloud and, for deleting and the gateway password,
 * the simulated mesh. Before every test the home and its "Living room" are set up; each test then
 * adds one device with TabHost.device, opens its detail and waits until the name shows, because
 * the details load asynchronously. User actions go through the detail's buttons and the latest
 * dialog, and the results are checked both in the cloud model, read under its lock, and on screen
 * or on the node.
 */
package com.belderix.mxapp.page.device.ui

import android.content.Intent
import android.view.View
import android.widget.EditText
import cloud.CloudServer
import com.belderix.mxapp.R
import com.belderix.mxapp.TestCloud
import com.belderix.mxapp.base.bean.ProductInfo
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.ProductInfoManager
import com.belderix.mxapp.ui.fragment.TabHost
import meshdevice.MeshDevices
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DeviceDetailActivityTest {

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
        // Called again before every test, even though the class already started the cloud once.
        TestCloud.start()
        AppConfigManager.setUseHomeData(TabHost.HOME, MeshDevices.NET_KEY)
        TabHost.room(cloud, 1, "Living room")
    }

    /** Opens the device's detail as the camera panel does, once its name shows. */
    private fun open(iotId: String, name: String): DeviceDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity::class.java).putExtra("iotId", iotId)
        val activity = Robolectric.buildActivity(DeviceDetailActivity::class.java, intent).setup().get()
        MeshDevices.await { name in TabHost.texts(activity.binding.root) }
        return activity
    }

    /**
     * The decor view of the latest dialog; !! fails if that dialog has no window.
     */
    private fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /** Types text into the open dialog and confirms it. */
    private fun confirm(text: String? = null) {
        // Only filled when text is given, so a plain confirmation such as the delete prompt skips
        // the input.
        text?.let { dialog().requireViewById<EditText>(R.id.mx_dialog_input).setText(it) }
        TabHost.click(dialog(), "Confirm")
    }

    /**
     * single() fails unless the cloud holds exactly one device.
     */
    private fun device() = synchronized(cloud.model) { cloud.model.devices.single() }

    @Test
    fun detailShowsTheDeviceFromTheCloud() {
        TabHost.device(cloud, "d1", "Lamp", 1).put("device_name", "LMP-0001")
        val texts = TabHost.texts(open("d1", "Lamp").binding.root)
        // The collected texts are the failure message, so a failure shows everything that was on
        // screen.
        assertTrue(texts.toString(), listOf("Living room", "LMP-0001").all { it in texts })
    }

    @Test
    fun renameReachesTheCloud() {
        TabHost.device(cloud, "d1", "Lamp", 1)
        val activity = open("d1", "Lamp")
        activity.binding.btnEditName.performClick()
        confirm("Desk lamp")
        MeshDevices.await { device().optString("nick_name") == "Desk lamp" }
        assertEquals("Desk lamp", activity.binding.tvNickName.text.toString())
    }

    @Test
    fun favouriteIsSetInTheCloud() {
        TabHost.device(cloud, "d1", "Lamp", 1)
        val activity = open("d1", "Lamp")
        activity.binding.commonlyUsedAction.performClick()
        // optBoolean gives false while "favorite" is missing, so this waits until the cloud has
        // stored true.
        MeshDevices.await { device().optBoolean("favorite") }
        assertTrue(activity.binding.commonlyUsedAction.isChecked)
    }

    @Test
    fun deleteForgetsTheDeviceAndResetsTheNode() {
        MeshDevices.start()
        val lamp = MeshDevices.node(0x0105)
        MeshDevices.connectProxy(lamp)
        // Bound to the lamp's uuid and address 0x0105, so deleting can reach the node itself.
        TabHost.device(cloud, "d1", "Lamp", 1, lamp.uuid.toString(), 0x0105)
        open("d1", "Lamp").binding.btnDelete.performClick()
        confirm()
        // Both must happen: the cloud drops the device and the node is no longer provisioned.
        MeshDevices.await { synchronized(cloud.model) { cloud.model.devices.isEmpty() } && !lamp.isProvisioned }
    }

    @Test
    fun deletingASharedDeviceGivesItBack() {
        // Marked as shared, so deleting must go through the share-unbind call rather than a plain
        // delete.
        TabHost.device(cloud, "d1", "Lamp", 1).put("is_share", true)
        open("d1", "Lamp").binding.btnDelete.performClick()
        confirm()
        MeshDevices.await { synchronized(cloud.model) { cloud.model.devices.isEmpty() } }
        assertTrue(synchronized(cloud.model) { cloud.calls.any { it.path == "/app/v3/device/share/unbind" } })
    }

    @Test
    fun gatewayPasswordIsReadAndSetOverMesh() {
        // Product info for key "gw" is saved before the gateway device refers to it.
        ProductInfoManager.saveProductInfo(
            "gw", ProductInfo(140100, 0, "gw", "Gateway", "", "", 7, 0, false, false, "gateway", null, 0)
        )
        // The text's bytes as hex, the form in which node attributes are stored and compared.
        fun hex(text: String) = MeshParserUtils.bytesToHex(text.toByteArray(), false)
        MeshDevices.start()
        // The gateway's attribute 001A holds the password, which the detail first reads over the
        // mesh.
        val gateway = MeshDevices.node(0x0106, mapOf("001A" to hex("secret1")))
        MeshDevices.connectProxy(gateway)
        TabHost.device(cloud, "g1", "Gateway", 1, gateway.uuid.toString(), 0x0106).put("product_key", "gw")
        val activity = open("g1", "Gateway")
        MeshDevices.await { activity.binding.itemHasPassword.getDescribeText() == "secret1" }

        activity.binding.itemHasPassword.performClick()
        confirm("newsecret")
        // The new password must reach the node first, and then show on the screen.
        MeshDevices.await { gateway.attribute("001A") == hex("newsecret") }
        MeshDevices.await { activity.binding.itemHasPassword.getDescribeText() == "newsecret" }
    }
}
