package com.belderix.lib_link.pair

/**
 * Fog-platform pairing steps. Every result arrives through a callback, so the next step must start
 * inside that callback.
 */
internal interface IFogPairFun : IPairFun {

    /**
     * 获取设备连接阿里云状态，三元组绑定用户
     *
     * @param map 设备三元组map
     * @param bind 绑定用户回调
     */
    fun getFogConnectState(map: Map<String, Any>, bind: () -> Unit)

    /**
     * 获取随机数
     *
     * @param pk pk
     * @param dn dn
     * @param random 随机数
     */
    fun getFogRandom(pk: String, dn: String, random: (String) -> Unit)

    /**
     * 获取ble key
     *
     * @param pk pk
     * @param dn dn
     * @param random 随机数
     * @param cipher 秘钥
     * @param bleKey ble key
     */
    fun getFogBleKey(
        pk: String,
        dn: String,
        random: String,
        cipher: String,
        bleKey: (String) -> Unit,
    )
}
