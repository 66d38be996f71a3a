package com.belderix.mxapp.base.device.utils

import org.json.JSONObject

/**
 * The device data the screens share while the app runs: the properties each device last reported over mesh
 * (by uuid), and the H5 address a developer typed for the panel.
 */
object DeviceDataCenter {

    val meshPropertiesMap: MutableMap<String, JSONObject> = HashMap()

    var debugH5URL: String = ""

    /** A developer's H5 address is in use instead of the product's panel. */
    fun isDebugH5(): Boolean = debugH5URL.isNotEmpty()
}
