/*
 * Declares the clear-then-write contract that every rule writer follows, and the shared helpers
 * that build attribute writes as hex strings and send them. A writer turns its beans into hex
 * messages with attrWrite, encodeProperties, hex8 and hex16. It then hands the list to
 * writeInTurn, which sends the messages one at a time and finally reports a single Boolean. clear
 * and writing each run on their own.
 */
package com.belderix.lib_mesh_rule.rule

import com.belderix.lib_mesh_rule.bean.WritePropertyBean
import com.belderix.lib_mesh_rule.utils.MeshByteUtil
import com.belderix.lib_mesh_rule.utils.MeshStringUtil
import com.belderix.lib_mesh_rule.utils.MeshTranscodeUtil
import java.nio.ByteOrder
import org.json.JSONObject

/**
 * Writes one kind of the device's local data (properties, groups, scene binds, rules) through an IMeshCommand.
 * Each step reports true only when the device confirmed every write.
 */
interface IRuleWrite {

    /** Removes from the device what writing puts there. */
    fun clear(result: (Boolean) -> Unit)

    /** Writes the data to the device, in place of what it held of that kind. */
    fun writing(result: (Boolean) -> Unit)
}

/**
 * The per-message wait that every writer passes to setMsg and syncMsg.
 */
internal const val WRITE_TIMEOUT_MILLIS = 1500L

/** An attribute write: the attribute type little-endian, then the value. */
internal fun attrWrite(attrType: String, value: String) = MeshStringUtil.stringReversed(attrType) + value

/** The attribute writes of the properties, as the attribute config encodes them; unknown ones are left out. */
internal fun encodeProperties(attrConfig: JSONObject, properties: List<WritePropertyBean>): String =
    properties.joinToString("") { property ->
        MeshTranscodeUtil.propertiesToAttrType(attrConfig, mapOf(property.identifier to property.value))
            .joinToString("") { attrWrite(it.first, it.second) }
    }

/** A little-endian byte of a hex string, then the two of a 16-bit value. */
internal fun hex8(value: Int) = String.format("%02X", value and 0xFF)
/**
 * Masks to 16 bits before reversing, so 300 becomes 012C and is sent as 2C01.
 */
internal fun hex16(value: Int) = MeshStringUtil.stringReversed(String.format("%04X", value and 0xFFFF))

/** A write result: the reply bytes from [from] on (after the attribute type) read as 0. */
internal fun isResultZero(data: ByteArray, from: Int = 2): Boolean =
    data.size > from && MeshByteUtil.bytesToInt(data.copyOfRange(from, data.size), ByteOrder.LITTLE_ENDIAN) == 0

/** Sends the attribute writes one after another, each once more when unanswered; stops at the first failure. */
internal fun IMeshCommand.writeInTurn(
    uuid: String,
    writes: List<String>,
    result: (Boolean) -> Unit,
    accepted: (ByteArray) -> Boolean = { isResultZero(it) }
) {
    // An empty list counts as success, so a writer with nothing to send still reports true.
    if (writes.isEmpty()) {
        result(true)
        return
    }
    // The next message goes out only from this callback, so messages never overlap.
    setMsg(uuid, writes.first(), true, true, WRITE_TIMEOUT_MILLIS) { answered, map ->
        val data = map?.get("data") as? ByteArray
        // A missing reply map, or data that is not a ByteArray, fails just like an unanswered
        // message.
        if (answered && data != null && accepted(data)) {
            // Recurses on the rest of the list with the same acceptance rule, until the list is
            // empty or a reply fails.
            writeInTurn(uuid, writes.drop(1), result, accepted)
        } else {
            result(false)
        }
    }
}
