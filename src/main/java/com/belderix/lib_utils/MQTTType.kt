package com.belderix.lib_utils

enum class MQTTType { OPEN, MSG, CLOSE }
