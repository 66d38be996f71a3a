/*
 * Sets the room group with a single sync message and no clearing step.
 */
package com.belderix.lib_mesh_rule.rule

/**
 * Writes the room group of a device with preset scenes, as the room screen does: sync command 0x80 with the room's
 * group address little-endian; the device answers 0x80 and status 0.
 */
class WritePresetGroup(
    private val command: IMeshCommand,
    private val uuid: String,
    private val roomAddress: Int
) : IRuleWrite {

    /** The device holds one room group, which writing replaces. */
    override fun clear(result: (Boolean) -> Unit) = result(true)

    override fun writing(result: (Boolean) -> Unit) {
        // Room address 0xC002 is sent as 8002C0.
        command.syncMsg(uuid, "80" + hex16(roomAddress), true, true, WRITE_TIMEOUT_MILLIS) { answered, map ->
            val data = map?.get("data") as? ByteArray
            // Reading from byte 1 skips the echoed 0x80; the remaining bytes must read as 0.
            result(answered && data != null && isResultZero(data, 1))
        }
    }
}
