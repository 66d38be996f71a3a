/*
 * The cloud stand-in's push channels (see CloudServer.kt): the WebSocket that the app opens on the server itself
 * (MockWebServer upgrades the request), and the MQTT broker that the tests and the start run on 127.0.0.1. The
 * server pushes a message ({"type": ..., "data": ...}) to every open WebSocket, or publishes it on the app's topic.
 */
package cloud

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import java.util.concurrent.CopyOnWriteArrayList

class CloudChannels(private val server: CloudServer) {

    /** The broker's address ("tcp://127.0.0.1:PORT"), or null when none runs. */
    var mqttBroker: String? = null

    val webSocketUrl: String get() = server.url.replaceFirst("http", "ws") + WS_PATH.removePrefix("/")

    private val sockets = CopyOnWriteArrayList<WebSocket>()

    /** The answer to the app's WebSocket request: the upgrade, after which the socket is kept until it closes. */
    fun upgrade(): MockResponse = MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            sockets.add(webSocket)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            sockets.remove(webSocket)
            webSocket.close(code, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            sockets.remove(webSocket)
        }
    })

    /** How many WebSockets are open. */
    val openSockets: Int get() = sockets.size

    /** Sends message to every open WebSocket. */
    fun push(message: String) {
        sockets.forEach { it.send(message) }
    }

    /** Publishes message on the app's topic. */
    fun publish(message: String) {
        MqttClient(mqttBroker ?: error("no MQTT broker"), "cloud-${System.nanoTime()}", MemoryPersistence()).apply {
            connect()
            publish(MQTT_TOPIC, message.toByteArray(), 1, false)
            disconnect()
            close()
        }
    }

    /** Sends message on both channels: every open WebSocket, and the app's topic when a broker runs. */
    fun pushEverywhere(message: String) {
        push(message)
        if (mqttBroker != null) publish(message)
    }

    companion object {
        const val WS_PATH = "/app/ws"
        const val MQTT_TOPIC = "mx/app/message"
    }
}
