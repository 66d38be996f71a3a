/*
 * Checks that MxRouter opens the activity registered for a path, with its extras, and starts
 * nothing for an unknown path. The started intents are read from Robolectric's shadow application.
 */
package com.belderix.lib_router_api

import com.belderix.mxapp.ui.LoginGuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MxRouterTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aPathOpensItsActivityWithTheExtras() {
        // Extra keys go into the intent exactly as given, dots included.
        MxRouter.build("/page_start/LoginGuideActivity").withString("from", "test").withInt("home.id", 7).navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LoginGuideActivity::class.java.name, intent.component!!.className)
        assertEquals("test", intent.getStringExtra("from"))
        assertEquals(7, intent.getIntExtra("home.id", 0))
    }

    @Test
    fun anUnknownPathOpensNothing() {
        MxRouter.build("/page/nowhere/NoActivity").navigation(app)
        // No activity starts, and navigation throws nothing.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
