package com.belderix.mxapp

import cloud.CloudServer
import com.belderix.lib_http.HttpManager
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.MXBusinessApplication
import com.belderix.mxapp.ui.LoginGuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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
        val app = RuntimeEnvironment.getApplication() as MXApplication
        assertSame(app, MXBusinessApplication.mxBusinessApp)

        // HTTP goes to the cloud stand-in that the base URL setting names.
        assertEquals(cloud.url, HttpManager.getRetrofit().baseUrl().toString())

        // The router reads the manifest's routes.
        MxRouter.build("/page_start/LoginGuideActivity").navigation(app)
        assertEquals(LoginGuideActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        // The log file holds the app's lines and, through the mesh logger, the mesh's own start.
        MXLog.i("MXApplicationTest", "log line")
        MXLog.flush()
        val log = File(app.externalCacheDir, "log/log.txt").readText()
        assertTrue(log.contains("log line"))
        assertTrue(log.contains("mesh init success."))
    }
}
