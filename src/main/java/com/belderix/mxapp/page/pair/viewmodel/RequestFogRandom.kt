/*
 * Requests a random value for the given product key and device name, and FogRandomCallback checks
 * the reply before onRandom runs.
 */
package com.belderix.mxapp.page.pair.viewmodel

internal suspend fun PairViewModel.requestFogRandom(
    productKey: String,
    deviceName: String,
    onRandom: (String) -> Unit
) {
    val map = mapOf(
        "product_key" to productKey,
        "device_name" to deviceName
    )
    _pairBusiness.getFogRandom(map, FogRandomCallback(this, onRandom))
}
