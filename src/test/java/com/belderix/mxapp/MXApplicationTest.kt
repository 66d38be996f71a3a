package com.belderix.mxapp

import cloud.CloudServer
import android.os.Looper
import com.belderix.lib_http.HttpManager
import com.belderix.lib_http.internal.HttpError
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.MXBusinessApplication
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.mxapp.ui.LoginGuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MXApplicationTest {

    companion object {
        lateinit var cloud: CloudServer

        @JvmStatic
        @BeforeClass
        fun startCloud() {
            cloud = TestCloud.start()
        }
    }

    @Test
    fun startsWithRouterLogMeshAndHttpAgainstTheCloud() {
        // Robolectric creates the manifest's application class before the test runs, so the cast
        // holds.
        val app = RuntimeEnvironment.getApplication() as MXApplication
        // The business base class exposes this same instance.
        assertSame(app, MXBusinessApplication.mxBusinessApp)

        // HTTP goes to the cloud stand-in that the base URL setting names.
        assertEquals(cloud.url, HttpManager.getRetrofit().baseUrl().toString())

        // The router reads the manifest's routes.
        MxRouter.build("/page_start/LoginGuideActivity").navigation(app)
        assertEquals(LoginGuideActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        // The log file holds the app's lines and, through the mesh logger, the mesh's own start.
        MXLog.i("MXApplicationTest", "log line")
        // Flushed so the line is in the file before the file is read.
        MXLog.flush()
        // The log file sits under the app's external cache directory, at log/log.txt.
        val log = File(app.externalCacheDir, "log/log.txt").readText()
        assertTrue(log.contains("log line"))
        assertTrue(log.contains("mesh init success."))
    }

    @Test
    fun expiredSessionSignsOutAndNetworkErrorsToastOnce() {
        // A live screen, so that the expired session's closing of screens can be observed.
        val screen = Robolectric.buildActivity(LoginGuideActivity::class.java).setup().get()
        LoginManager.saveToken("token")
        // Set by the app's start; the test calls the filter's methods directly instead of going
        // through a request.
        val filter = HttpManager.filter!!

        // An expired session clears the token and closes the screens; the caller still gets the error.
        assertFalse(filter.onResponseFilter(10401, "expired"))
        // The token becomes the empty string.
        assertEquals("", LoginManager.getToken())
        assertTrue(screen.isFinishing)

        // Network failures are taken by the filter, with one toast for errors close together.
        assertTrue(filter.onException(HttpError.INTERNET_DISCONNECT_ERROR))
        assertTrue(filter.onException(HttpError.CONNECTION_TIMEOUT_ERROR))
        // Runs the queued toast work.
        shadowOf(Looper.getMainLooper()).idle()
        // Two errors in a row give a single toast, showing the network error text.
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(screen.getString(R.string.mx_network_error), ShadowToast.getTextOfLatestToast())
    }
}
