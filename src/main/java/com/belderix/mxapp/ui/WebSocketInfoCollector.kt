/*
 * Takes a WebSocket url from successful responses. When the JSON data has a url key, it sets
 * WebSocketMange.url and stores the current login token with it. Other states, null data or a
 * missing key change nothing, while data that is not JSON throws JSONException.
 */
package com.belderix.mxapp.ui

import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.lib_utils.WebSocketMange
import com.belderix.mxapp.base.utils.LoginManager
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

class WebSocketInfoCollector<T> : FlowCollector<T> {
    @Throws(Exception::class)
    override suspend fun emit(value: T) {
        val ws = value as NetStateResponse
        if (ws.state == NetState.SUCCESS) {
            ws.data?.let {
                val url = JSONObject(it)
                if (url.has("url")) {
                    WebSocketMange.url = url.getString("url")
                    WebSocketMange.loginToken = LoginManager.getToken()
                }
            }

        }
    }
}
