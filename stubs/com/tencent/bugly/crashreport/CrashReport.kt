/*
 * Stand-in for Tencent Bugly's CrashReport. The real SDK is served, but its crash handling loads an Android-only
 * native library (libBugly_Native.so) that cannot load on the JVM, and it sends reports to Tencent's servers, which
 * these machines cannot and must not reach. Plain: once started it logs each uncaught exception to the Android log
 * and hands it on to the handler that was there before.
 */
package com.tencent.bugly.crashreport

import android.content.Context
import android.util.Log

object CrashReport {

    var isInitialized = false
        private set

    @JvmStatic
    fun initCrashReport(context: Context) {
        if (isInitialized) return
        isInitialized = true
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            Log.e("CrashReport", "${context.packageName} crashed in ${thread.name}", error)
            previous?.uncaughtException(thread, error)
        }
    }
}
