package com.belderix.mxapp

import cloud.CloudServer
import com.belderix.mxapp.utils.EnvConfigManager

/**
 * Starts the stand-ins for a test class. Call start() from the class's @BeforeClass, which Robolectric runs before
 * it creates the app, so that MXApplication's start finds the cloud: the cloud stand-in runs on 127.0.0.1 and the
 * app's base URL setting points at it. Each start() empties the cloud's model and its list of calls.
 */
object TestCloud {

    private var server: CloudServer? = null

    fun start(): CloudServer {
        val cloud = server ?: CloudServer().also { it.start(); server = it }
        synchronized(cloud.model) {
            cloud.model.clear()
            cloud.calls.clear()
        }
        System.setProperty(EnvConfigManager.BASE_URL_PROPERTY, cloud.url)
        return cloud
    }
}
