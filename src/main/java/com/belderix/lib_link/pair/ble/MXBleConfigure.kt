/*
 * Holds the four GATT UUIDs that MXBleManager works with, built through Builder so callers set
 * only the ones they need. A null notify or indication UUID skips enabling that characteristic.
 * With no write UUID, sendData finds no characteristic to write to.
 */
package com.belderix.lib_link.pair.ble

import java.util.UUID

/**
 * The GATT service and characteristics that MXBleManager uses; any may be left out.
 */
class MXBleConfigure private constructor(
    val serviceUUID: UUID?,
    val writeUUID: UUID?,
    val notifyUUID: UUID?,
    val indicationUUID: UUID?,
) {

    class Builder {
        private var serviceUUID: UUID? = null
        private var writeUUID: UUID? = null
        private var notifyUUID: UUID? = null
        private var indicationUUID: UUID? = null

        fun setServiceUUID(uuid: UUID?) = apply { serviceUUID = uuid }

        fun setWriteUUID(uuid: UUID?) = apply { writeUUID = uuid }

        fun setNotifyUUID(uuid: UUID?) = apply { notifyUUID = uuid }

        fun setIndicationUUID(uuid: UUID?) = apply { indicationUUID = uuid }

        fun build() = MXBleConfigure(serviceUUID, writeUUID, notifyUUID, indicationUUID)
    }
}
