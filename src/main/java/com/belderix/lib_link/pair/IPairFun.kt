package com.belderix.lib_link.pair

/**
 * The step every pairing link ends with.
 */
interface IPairFun {

    /**
     * 配网完成，绑定设备
     *
     * @param param linkType, identifier, mac, product_key, device_name and the link's own keys
     */
    fun pairCompleted(param: Map<String, Any>)
}
