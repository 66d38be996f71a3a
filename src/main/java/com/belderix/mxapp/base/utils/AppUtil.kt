/*
 * Device and app facts read through the application object: package name, version name, HarmonyOS
 * detection and whether an internet-capable network is active.
 */
package com.belderix.mxapp.base.utils

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.belderix.mxapp.base.MXBusinessApplication

object AppUtil {

    private val app get() = MXBusinessApplication.mxBusinessApp

    fun getPackageName(): String = app.packageName

    fun getVersionName(): String = app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""

    /** HarmonyOS names itself through com.huawei.system.BuildEx.getOsBrand(). */
    fun isHarmonyOs(): Boolean = try {
        // Any failure, such as the class not existing on other systems, falls to the catch and
        // gives false; the brand is matched ignoring case.
        val buildEx = Class.forName("com.huawei.system.BuildEx")
        "harmony".equals(buildEx.getMethod("getOsBrand").invoke(buildEx)?.toString(), true)
    } catch (e: Throwable) {
        false
    }

    fun isNetworkAvailable(): Boolean {
        // A missing service, or no capabilities for the active network, gives false.
        val manager = app.getSystemService(ConnectivityManager::class.java) ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
