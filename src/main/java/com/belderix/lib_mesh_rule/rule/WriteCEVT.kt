/*
 * Rebuilds the CEVT table: it clears the table, then sends one 0024 write per rule, built as hex
 * from the bean's conditions, attach and actions.
 */
package com.belderix.lib_mesh_rule.rule

import com.belderix.lib_mesh_rule.bean.WriteCEVTBean
import org.json.JSONObject

/**
 * Writes the device's conditional event rules into its CEVT table (attribute 0024), one message a rule:
 *   00                                                            empty the table
 *   01 ruleid(2) n conditions(n) delay(2) triggerMethod count vids
 * where the conditions are attribute writes (type little-endian, then value) and vids one byte each.
 */
class WriteCEVT(
    private val command: IMeshCommand,
    private val attrConfig: JSONObject,
    private val uuid: String,
    private val cevts: List<WriteCEVTBean>
) : IRuleWrite {

    override fun clear(result: (Boolean) -> Unit) = command.writeInTurn(uuid, listOf(CLEAR), result)

    /** Empties the table first, so the device holds these rules only. */
    override fun writing(result: (Boolean) -> Unit) {
        val rules = cevts.map { cevt ->
            val conditions = encodeProperties(attrConfig, cevt.conditions)
            attrWrite(
                ATTR_CEVT_CONFIG, "01" + hex16(cevt.ruleid) + hex8(conditions.length / 2) + conditions +
                        hex16(cevt.attach.delayTime) + hex8(cevt.attach.triggerMethod) + hex8(cevt.actions.size) +
                        cevt.actions.joinToString("") { hex8(it.vid) }
            )
        }
        // The clear goes first in the same chain, so if it fails, no rule is written.
        command.writeInTurn(uuid, listOf(CLEAR) + rules, result)
    }

    private companion object {
        const val ATTR_CEVT_CONFIG = "0024"
        /**
         * Encodes to 240000: the reversed type, then the empty-table byte.
         */
        val CLEAR = attrWrite(ATTR_CEVT_CONFIG, "00")
    }
}
