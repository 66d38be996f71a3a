/*
 * Sends the device's property settings as a list of attribute writes, with no clearing step.
 */
package com.belderix.lib_mesh_rule.rule

import com.belderix.lib_mesh_rule.bean.WritePropertyBean
import org.json.JSONObject

/**
 * Writes the device's configured properties (key functions and the like), one message a property; the device
 * answers each with the values it took.
 */
class WriteButtonFunction(
    private val command: IMeshCommand,
    private val attrConfig: JSONObject,
    private val uuid: String,
    private val properties: List<WritePropertyBean>
) : IRuleWrite {

    /** Properties are not removed: writing sets every one of them anew. */
    override fun clear(result: (Boolean) -> Unit) = result(true)

    override fun writing(result: (Boolean) -> Unit) {
        // A property the attribute config cannot encode gives an empty string, which is dropped
        // and never sent.
        val writes = properties.map { encodeProperties(attrConfig, listOf(it)) }.filter { it.isNotEmpty() }
        // Each reply carries values rather than a zero status, so acceptance only requires at
        // least two bytes.
        command.writeInTurn(uuid, writes, result) { it.size >= 2 }
    }
}
