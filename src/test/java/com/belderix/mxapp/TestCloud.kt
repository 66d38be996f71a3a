/*
 * The cloud server and the broker are created on the first start() and kept for the rest of the
 * JVM's test run. Later calls reuse them and set the base URL property again. The property is set
 * on every call because each test class's app reads it when that app starts.
 */
package com.belderix.mxapp

import cloud.CloudServer
import com.belderix.mxapp.utils.EnvConfigManager
import io.moquette.broker.Server
import io.moquette.broker.config.MemoryConfig
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Properties

/**
 * Starts the stand-ins for a test class. Call start() from the class's @BeforeClass, which Robolectric runs before
 * it creates the app, so that MXApplication's start finds the cloud: the cloud stand-in runs on 127.0.0.1 and the
 * app's base URL setting points at it, with an MQTT broker (moquette) on 127.0.0.1 for its push channel. Each
 * start() empties the cloud's model and its list of calls.
 */
object TestCloud {

    /**
     * Null until the first start(); after that, the same server serves every test class.
     */
    private var server: CloudServer? = null

    fun start(): CloudServer {
        val cloud = server ?: CloudServer().also {
            it.start()
            // The broker's address is handed to the cloud's channels.
            it.channels.mqttBroker = startBroker()
            server = it
        }
        // Cleared under the model's lock, the same lock the tests take for the model.
        synchronized(cloud.model) {
            cloud.model.clear()
            cloud.calls.clear()
        }
        System.setProperty(EnvConfigManager.BASE_URL_PROPERTY, cloud.url)
        return cloud
    }

    /** Runs an MQTT broker in memory on a free port of 127.0.0.1 and returns its address. */
    private fun startBroker(): String {
        // Port 0 lets the OS pick a free port; the socket closes before the broker binds to that
        // number.
        val port = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { it.localPort }
        val properties = Properties().apply {
            setProperty("host", "127.0.0.1")
            setProperty("port", port.toString())
            // Any client may connect without credentials, and persistence and telemetry are off.
            setProperty("allow_anonymous", "true")
            setProperty("persistence_enabled", "false")
            setProperty("telemetry_enabled", "false")
        }
        Server().startServer(MemoryConfig(properties))
        return "tcp://127.0.0.1:$port"
    }
}
