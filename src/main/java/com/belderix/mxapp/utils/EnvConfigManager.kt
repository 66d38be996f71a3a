/*
 * Sets the app name and the HTTP base URL in AppConfigManager, from a string resource and a system
 * property that are read on each call to initAppConfig.
 */
package com.belderix.mxapp.utils

import android.app.Application
import com.belderix.mxapp.R
import com.belderix.mxapp.base.utils.AppConfigManager

/** The environment the app runs against: its name and the cloud's base URL, handed to AppConfigManager at start. */
object EnvConfigManager {

    /**
     * The setting (a JVM system property) that names the cloud's base URL, such as "http://127.0.0.1:8080/".
     * The tests and the start point it at the cloud stand-in; without it the app runs with HTTP off.
     */
    const val BASE_URL_PROPERTY = "mx.base.url"

    fun initAppConfig(app: Application) {
        AppConfigManager.appName = app.getString(R.string.mx_app_name)
        // System.getProperty answers null when the property is unset, and that null goes to
        // setBaseUrl as is. The property must therefore be set before this runs, which
        // TestCloud.start does.
        AppConfigManager.setBaseUrl(System.getProperty(BASE_URL_PROPERTY))
    }
}
