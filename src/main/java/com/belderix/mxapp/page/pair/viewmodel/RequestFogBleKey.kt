/*
 * Asks the pair business for a BLE key using the product key, device name, random and cipher, and
 * lets FogBleKeyCallback validate the reply.
 */
package com.belderix.mxapp.page.pair.viewmodel

internal suspend fun PairViewModel.requestFogBleKey(
    pk: String,
    dn: String,
    random: String,
    cipher: String,
    onBleKey: (String) -> Unit
) {
    val map = mapOf(
        "product_key" to pk,
        "device_name" to dn,
        "random" to random,
        "cipher" to cipher
    )
    _pairBusiness.getFogBleKey(map, FogBleKeyCallback(this, onBleKey))
}
