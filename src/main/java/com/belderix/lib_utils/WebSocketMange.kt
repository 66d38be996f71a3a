package com.belderix.lib_utils

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.TimeUnit

/**
 * The cloud's WebSocket channel (okhttp): one connection to url, signed with loginToken. The subscriber hears OPEN,
 * each text message as MSG, and CLOSE when the connection ends or fails; it reconnects by calling
 * initSocketAndConnect again.
 */
object WebSocketMange {

    var url: String? = null
    var loginToken: String? = null

    private val client by lazy { OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build() }
    private var socket: WebSocket? = null
    private var listener: ((WebSocketType, String?) -> Unit)? = null

    fun subscribeWebSocketMessage(listener: (WebSocketType, String?) -> Unit) {
        this.listener = listener
    }

    /** Connects to url unless a connection is open or on its way; without a url it does nothing. */
    @Synchronized
    fun initSocketAndConnect() {
        val address = url?.takeIf { it.isNotBlank() } ?: return
        if (socket != null) return
        val request = Request.Builder().url(address).apply {
            loginToken?.takeIf { it.isNotEmpty() }?.let { header("Authorization", it) }
        }.build()
        socket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                listener?.invoke(WebSocketType.OPEN, null)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                listener?.invoke(WebSocketType.MSG, text)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(code, null)
                closed(webSocket, reason)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                closed(webSocket, t.message)
            }
        })
    }

    @Synchronized
    fun closeWebSocket() {
        socket?.close(1000, null)
        socket = null
    }

    private fun closed(webSocket: WebSocket, reason: String?) {
        synchronized(this) {
            if (socket !== webSocket) return
            socket = null
        }
        listener?.invoke(WebSocketType.CLOSE, reason)
    }
}
