/*
 * Requests a cipher through the pair business and wraps onAliCipher so that an empty result fails
 * pairing.
 */
package com.belderix.mxapp.page.pair.viewmodel

internal suspend fun PairViewModel.requestAliCipher(
    param: Map<String, Any>,
    onAliCipher: (String) -> Unit
) {
    _pairBusiness.getAliCipher(param, AliCipherCallback(this, onAliCipher))
}
