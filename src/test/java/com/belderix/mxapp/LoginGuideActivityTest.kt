package com.belderix.mxapp

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import cloud.CloudServer
import com.belderix.lib.api.account.vm.AccountViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.mxapp.base.dialog.AgreementDialog
import com.belderix.mxapp.base.utils.AgreementManager
import com.belderix.mxapp.page.account.utils.AccountManager
import com.belderix.mxapp.ui.LoginGuideActivity
import com.tencent.bugly.crashreport.CrashReport
import meshdevice.MeshDevices
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LoginGuideActivityTest {

    companion object {
        /**
         * Shared by the class's tests; TestCloud.start empties its model before the app is
         * created.
         */
        lateinit var cloud: CloudServer

        @JvmStatic
        @BeforeClass
        fun startCloud() {
            cloud = TestCloud.start()
        }
    }

    private fun launch() = Robolectric.buildActivity(LoginGuideActivity::class.java).setup().get()

    /**
     * Null when the dialog is not showing.
     */
    private fun LoginGuideActivity.agreement() =
        supportFragmentManager.findFragmentByTag("AgreementDialog") as AgreementDialog?

    @Test
    fun firstLaunchAsksAndAgreeIsKept() {
        val first = launch()
        val dialog = first.agreement()!!
        dialog.requireView().requireViewById<TextView>(R.id.agreement_agree).performClick()
        // Runs the work the click posted to the main thread, before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(AgreementManager.isAgree())
        // A push client id exists once the user has agreed.
        assertFalse(AccountManager.getClientId().isNullOrEmpty())
        assertTrue(CrashReport.isInitialized)
        // A second launch after agreeing shows no dialog.
        assertNull(launch().agreement())
    }

    @Test
    fun termsLinkOpensTheCloudsDocument() {
        synchronized(cloud.model) {
            // Changed under the model's lock; the link's request must find this document.
            cloud.model.documents[2] = JSONObject().put("title", "User Agreement").put("url", "http://127.0.0.1/terms")
        }
        val activity = launch()
        val text = activity.agreement()!!.requireView().requireViewById<TextView>(R.id.agreement_content).text as Spanned
        val terms = activity.getString(R.string.mx_account_agreement)
        // Finds the terms text inside the dialog's content; the span starting there is the link.
        val start = text.indexOf(terms)
        // Exactly one clickable span starts at the terms text, and clicking it sends the request.
        text.getSpans(start, start + 1, ClickableSpan::class.java).single().onClick(activity.window.decorView)

        // With the activity as owner, ViewModelProvider returns the instance the activity already
        // uses, so this state is the one the link fills.
        val state = ViewModelProvider(activity)[AccountViewModel::class.java].docInfoState
        // The request is asynchronous, so this waits up to 5 s for SUCCESS.
        MeshDevices.await(5000) { state.value?.state == NetState.SUCCESS }
        assertEquals("http://127.0.0.1/terms", JSONObject(state.value!!.data!!).getString("url"))
        // Exactly one call reached that path, with type 2 in its query.
        assertEquals("2", cloud.calls.single { it.path == "/app/v1/privacy/doc" }.query["type"])
        // The document's page is not in the app: the router says so.
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("/page_start/ProtocolActivity") })
    }
}
