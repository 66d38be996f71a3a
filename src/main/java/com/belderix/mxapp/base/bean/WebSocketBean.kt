package com.belderix.mxapp.base.bean

/** Where the cloud's WebSocket channel is ("url"). */
data class WebSocketBean(val url: String? = null)
