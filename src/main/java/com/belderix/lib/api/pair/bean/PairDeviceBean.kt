/*
 * Holds one device candidate for pairing, with its fixed product data and mutable pairing state.
 * Equality and hashing use only mac and pk, so sets and list lookups treat beans as the same
 * device even if other fields differ.
 */
package com.belderix.lib.api.pair.bean

import com.belderix.lib.api.pair.consts.PairState
import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice

data class PairDeviceBean(
    val icon: String,
    val name: String,
    val mac: String,
    val pk: String,
    val cloudPlatform: Int,
    val linkTypeId: Int
) {
    var isSelected = false
    var extBluetoothDevice: ExtendedBluetoothDevice? = null
    var deviceName: String? = null
    var pairState: PairState? = null

    var productId: Int? = null
    /**
     * Replaces the data-class equality, which would compare all six constructor values. Example:
     * two beans with equal mac and pk but different names or pairState are equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is PairDeviceBean) {
            other.mac == mac && other.pk == pk
        } else {
            false
        }

    }

    /**
     * Combines the same two fields that equals compares, so equal beans always hash alike.
     */
    override fun hashCode(): Int {
        var result = mac.hashCode()
        result = 31 * result + pk.hashCode()
        return result
    }
}
