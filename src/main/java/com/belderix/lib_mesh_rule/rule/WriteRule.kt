/*
 * Rebuilds the rule table: it clears the table, then writes every one-click rule followed by every
 * local automation, each as a 0017 attribute write.
 */
package com.belderix.lib_mesh_rule.rule

import com.belderix.lib_mesh_rule.bean.WriteLocalAutoBean
import com.belderix.lib_mesh_rule.bean.WriteOneClickBean
import com.belderix.lib_mesh_rule.bean.WritePropertyBean
import org.json.JSONObject

/**
 * Writes the device's local rules into its rule table (attribute 0017), one message a rule:
 *   00                                           empty the table
 *   01 ruleid(2) 01 vid actions                  one-click: run the actions when scene vid is triggered
 *   01 ruleid(2) 02 address(2) n condition(n) actions
 *                                                local automation: run the actions when the device at address
 *                                                reports the condition
 * where actions and the condition are attribute writes (type little-endian, then value).
 */
class WriteRule(
    private val command: IMeshCommand,
    private val attrConfig: JSONObject,
    private val uuid: String,
    private val oneClicks: List<WriteOneClickBean>,
    private val localAutos: List<WriteLocalAutoBean>
) : IRuleWrite {

    override fun clear(result: (Boolean) -> Unit) = command.writeInTurn(uuid, listOf(CLEAR), result)

    /** Empties the table first, so the device holds these rules only. */
    override fun writing(result: (Boolean) -> Unit) {
        // One-click rules are sent before local automations, and each list keeps its input order.
        // For example, ruleid 1 with vid 3 gives 1700 01 0100 01 03 followed by the actions.
        val rules = oneClicks.map { rule(it.ruleid, "01" + hex8(it.vid) + encodeProperties(attrConfig, it.actions)) } +
                localAutos.map {
                    // The trigger is encoded the same way as an action, so an identifier the
                    // config cannot encode leaves an empty condition with a 00 length byte.
                    val condition = encodeProperties(attrConfig, listOf(WritePropertyBean(it.identifier, it.value)))
                    // The device at address 5 gives 0500; the length byte counts the condition's
                    // bytes.
                    rule(it.ruleid, "02" + hex16(it.meshAddress) + hex8(condition.length / 2) + condition +
                            encodeProperties(attrConfig, it.actions))
                }
        // If the clear fails, the chain stops before any rule is sent.
        command.writeInTurn(uuid, listOf(CLEAR) + rules, result)
    }

    /**
     * The frame shared by both rule kinds: the 01 add byte, then the rule id little-endian.
     */
    private fun rule(ruleid: Int, body: String) = attrWrite(ATTR_RULE_NEW, "01" + hex16(ruleid) + body)

    private companion object {
        const val ATTR_RULE_NEW = "0017"
        val CLEAR = attrWrite(ATTR_RULE_NEW, "00")
    }
}
