package com.belderix.lib_link.pair.ble.data

/**
 * A request that BleManager carries out on the connected device.
 */
interface IRequest
