package com.belderix.mxapp.base.device.utils

import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.mxapp.base.bean.PropertyBean
import org.json.JSONObject

/**
 * The device data the screens share while the app runs: the properties each device last reported over mesh
 * (by uuid), and the H5 address a developer typed for the panel.
 */
object DeviceDataCenter {

    val meshPropertiesMap: MutableMap<String, JSONObject> = HashMap()

    var debugH5URL: String = ""

    /** The switch's value: what the device last reported over mesh, else what the cloud knew. */
    fun switchValue(bean: DeviceBean, property: PropertyBean): Int {
        val value = meshPropertiesMap[bean.uuid]?.optJSONObject(property.identifier)?.opt("value") ?: property.value
        return (value as? Number)?.toInt() ?: value?.toString()?.toDoubleOrNull()?.toInt() ?: 0
    }

    /** A developer's H5 address is in use instead of the product's panel. */
    fun isDebugH5(): Boolean = debugH5URL.isNotEmpty()
}
