/*
 * Turns the group list into batched attribute writes that first replace the device's group list
 * and then extend it.
 */
package com.belderix.lib_mesh_rule.rule

import com.belderix.lib_mesh_rule.bean.WriteGroupBean

/**
 * Writes the device's group addresses as the group screens do: at most three entries (service byte, address
 * little-endian) a message, the first message under 000F (replace the list), the next ones under 000D (add).
 */
class WriteGroup(
    private val command: IMeshCommand,
    private val uuid: String,
    private val groups: List<WriteGroupBean>
) : IRuleWrite {

    /** An empty 000F list. */
    override fun clear(result: (Boolean) -> Unit) =
        command.writeInTurn(uuid, listOf(attrWrite(ATTR_GROUP_RESET, "")), result)

    override fun writing(result: (Boolean) -> Unit) {
        // With no groups the list is emptied instead, which still sends one 000F message.
        if (groups.isEmpty()) return clear(result)
        // Seven groups give three messages: 000F with three entries, 000D with three, and 000D
        // with one.
        val writes = groups.chunked(3).mapIndexed { index, batch ->
            attrWrite(
                if (index == 0) ATTR_GROUP_RESET else ATTR_GROUP_ADD,
                batch.joinToString("") { hex8(it.service) + hex16(it.address) }
            )
        }
        command.writeInTurn(uuid, writes, result)
    }

    private companion object {
        const val ATTR_GROUP_ADD = "000D"
        const val ATTR_GROUP_RESET = "000F"
    }
}
