/*
 * Declares the three message kinds the mesh rule writers send; all three are asynchronous and
 * report their result the same way.
 */
package com.belderix.lib_mesh_rule.rule

/**
 * Sends a vendor message to the device with this uuid: setMsg writes attributes (opcode 11), getMsg reads them
 * (opcode 10), syncMsg sends a sync command (opcode 15). meshResult gets true and the reply's map ("data": the reply
 * bytes after the TID) when the device answered.
 */
interface IMeshCommand {

    /**
     * timeout and retry ask for a wait of timeoutMillis and a resend; the writers shown pass true
     * for both, with WRITE_TIMEOUT_MILLIS.
     */
    fun setMsg(
        uuid: String, hex: String, timeout: Boolean, retry: Boolean, timeoutMillis: Long,
        meshResult: (Boolean, Map<String, Any>?) -> Unit
    )

    fun getMsg(
        uuid: String, hex: String, timeout: Boolean, retry: Boolean, timeoutMillis: Long,
        meshResult: (Boolean, Map<String, Any>?) -> Unit
    )

    fun syncMsg(
        uuid: String, hex: String, timeout: Boolean, retry: Boolean, timeoutMillis: Long,
        meshResult: (Boolean, Map<String, Any>?) -> Unit
    )
}
