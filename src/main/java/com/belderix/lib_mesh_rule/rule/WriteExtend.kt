/*
 * Sends one 000B write for each event bind across all the beans; clearing sends the same binds
 * with vid 0.
 */
package com.belderix.lib_mesh_rule.rule

import com.belderix.lib_mesh_rule.bean.WriteExtendBean
import com.belderix.lib_mesh_rule.utils.MeshTranscodeUtil
import org.json.JSONObject

/**
 * Binds key events to scenes as the event link screen does: attribute 000B with the event's attribute type
 * (little-endian), its value and the scene vid, one message a bind. vid 00 unbinds.
 */
class WriteExtend(
    private val command: IMeshCommand,
    private val attrConfig: JSONObject,
    private val uuid: String,
    private val extends: List<WriteExtendBean>
) : IRuleWrite {

    /**
     * Clearing needs the same beans as writing, because it unbinds only the events listed here.
     */
    override fun clear(result: (Boolean) -> Unit) = command.writeInTurn(uuid, binds(unbind = true), result)

    override fun writing(result: (Boolean) -> Unit) = command.writeInTurn(uuid, binds(unbind = false), result)

    /**
     * A bind whose property the attribute config cannot encode is left out, and only the first
     * attribute write of each property is used.
     */
    private fun binds(unbind: Boolean): List<String> = extends.flatMap { it.binds }.mapNotNull { bind ->
        MeshTranscodeUtil.propertiesToAttrType(attrConfig, mapOf(bind.identifier to bind.value)).firstOrNull()
            ?.let { attrWrite(ATTR_EVENT_BIND, attrWrite(it.first, it.second) + hex8(if (unbind) 0 else bind.vid)) }
    }

    private companion object {
        const val ATTR_EVENT_BIND = "000B"
    }
}
