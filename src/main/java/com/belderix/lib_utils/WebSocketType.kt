package com.belderix.lib_utils

enum class WebSocketType { OPEN, MSG, CLOSE }
