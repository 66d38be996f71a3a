/*
 * Carries the bytes for one GATT write to a service's characteristic.
 */
package com.belderix.lib_link.pair.ble.data

import java.util.UUID

class WriteRequest(
    val serviceUUID: UUID?,
    val writeUUID: UUID?,
    val data: ByteArray
) : IRequest
