package com.belderix.lib.api.pair.bean

import com.squareup.moshi.Json

/** The server's answer to a bind: the id it gives the device. */
data class BindDeviceResponse(@Json(name = "iotid") val iotId: String)
