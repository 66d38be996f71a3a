/*
 * Holds the service and notify characteristic UUIDs that BleManager passes on to MXBleManager. The
 * private constructor means instances come only from Builder, and any UUID that is not set stays
 * null.
 */
package com.belderix.lib_link.pair.ble

import java.util.UUID

/**
 * The GATT service and the notify characteristic that BleManager listens to.
 */
class BleConfigure private constructor(val serviceUUID: UUID?, val notifyUUID: UUID?) {

    class Builder {
        private var serviceUUID: UUID? = null
        private var notifyUUID: UUID? = null

        fun setServiceUUID(uuid: UUID?) = apply { serviceUUID = uuid }

        fun setNotifyUUID(uuid: UUID?) = apply { notifyUUID = uuid }

        fun build() = BleConfigure(serviceUUID, notifyUUID)
    }
}
