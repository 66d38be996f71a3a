package com.belderix.lib_link.pair

/**
 * The cloud step of the FeiYan and Tmall Genie links.
 */
interface IALPairFun : IPairFun {

    /**
     * 获取阿里云cipher
     *
     * @param param {"params": {"deviceInfoForCipher": {cipherType, productKey, random, ...}}}
     * @param aliCipher the key the cloud derives for that device, as hex
     */
    fun getAliCipher(param: Map<String, Any>, aliCipher: (String) -> Unit)
}
