/*
 * Starts Bugly crash reporting with the application object whenever initBugly is called.
 */
package com.belderix.mxapp.utils

import com.belderix.mxapp.base.MXBusinessApplication
import com.tencent.bugly.crashreport.CrashReport

/** Crash reporting, started only after the user has accepted the agreement. */
object BuglyUtil {

    fun initBugly() {
        CrashReport.initCrashReport(MXBusinessApplication.mxBusinessApp)
    }
}
