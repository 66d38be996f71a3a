/*
 * Handles pushed cloud messages. parseMsg reads the text as JSON, takes its "data" field (or ""
 * when that field is missing or JSON null) and posts it on the LiveDataBus channel for its "type".
 * Text that is not JSON and types with no case are only logged. postValue is used, so callers may
 * run on any thread, and observers receive the value on the main thread.
 */
package com.belderix.mxapp.utils

import com.belderix.lib_log.MXLog
import com.belderix.lib_utils.LiveDataBus
import org.json.JSONObject

/**
 * Turns the messages that the cloud pushes over the WebSocket and MQTT channels ({"type": ..., "data": ...}) into
 * the app's events: another login of the account, a new share, a change of the account's homes, a replaced device (data: its uuid),
 * a device's properties changed on the cloud (data: {iotid, items}) and a device's alarm (data: {iotId, type}).
 */
object CloudMessageUtil {

    private const val TAG = "CloudMessageUtil"

    const val TYPE_OTHER_LOGIN = "other_login"
    const val TYPE_DEVICE_SHARE = "device_share"
    const val TYPE_HOME_REFRESH = "home_refresh"
    const val TYPE_DEVICE_REPLACE = "device_replace"
    const val TYPE_DEVICE_PROPERTY = "device_property"
    const val TYPE_DEVICE_WARN = "device_warn"

    fun parseMsg(msg: String?) {
        // A null message returns without logging. Text that JSONObject cannot parse is logged as
        // an error.
        val json = runCatching { JSONObject(msg ?: return) }.getOrElse {
            MXLog.e(TAG, "not a cloud message: $msg")
            return
        }
        // The data is posted as parsed, whether it is a JSONObject, a JSONArray, a string or a
        // number.
        val data = json.opt("data")?.takeIf { it != JSONObject.NULL } ?: ""
        when (json.optString("type")) {
            TYPE_OTHER_LOGIN -> LiveDataBus.with("other.login").postValue(data)
            TYPE_DEVICE_SHARE -> LiveDataBus.with("device.share.push").postValue(data)
            TYPE_HOME_REFRESH -> LiveDataBus.with("home.refresh").postValue(data)
            TYPE_DEVICE_REPLACE -> LiveDataBus.with("device.replace").postValue(data)
            TYPE_DEVICE_PROPERTY -> LiveDataBus.with("device.property.push").postValue(data)
            // Alarms are posted as text, so a JSONObject arrives as its JSON string.
            TYPE_DEVICE_WARN -> LiveDataBus.with("device.warn.push").postValue(data.toString())
            else -> MXLog.d(TAG, "message not handled: $msg")
        }
    }
}
