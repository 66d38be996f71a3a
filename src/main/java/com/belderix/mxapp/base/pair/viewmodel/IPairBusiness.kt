package com.belderix.mxapp.base.pair.viewmodel

import com.belderix.mxapp.base.bean.DeviceRuleBean

/**
 * Contract for the device pairing steps. Every result comes back through a callback, not a return
 * value, so the next step of a flow has to start inside that callback. A null roomAddress means no
 * room mesh address is passed. getReplaceDeviceRule defaults it to null, so callers may leave it
 * out. A null result means the step found nothing; getProductKeyByIdentifier gives null for an
 * unknown identifier.
 */
interface IPairBusiness {

    /**
     * 获取配网指南和配网模式
     * @param productKey ProductKey
     * @param result 配网模式
     */
    fun getPairGuideInfo(productKey: String, result: (String?) -> Unit)

    /**
     * 执行绑定
     * @param uuid uuid
     * @param bindParams 绑定参数
     * @param roomAddress 房间 mesh 地址
     * @param result 绑定结果
     */
    fun executeBind(uuid: String?, bindParams: MutableMap<String, Any>, roomAddress: Int?, result: (Boolean) -> Unit)

    /**
     * 设置设备标识
     * @param identifier identifier
     * @param pk ProductKey
     */
    fun setDeviceIdentifier(identifier: String, pk: String)

    /**
     * 根据 identifier 获取 ProductKey
     * @param identifier identifier
     */
    fun getProductKeyByIdentifier(identifier: String): String?

    /**
     * 配网成功后的路由地址
     * @return 路由
     */
    fun getPairSuccessfulRoute(): String

    /**
     * 获取云端加密串
     * @param paramMap 入参
     * @param result 结果
     */
    fun getAliCipher(paramMap: Map<String, Any>, result: (String?) -> Unit)

    /**
     * 执行替换绑定
     * @param bindParams 绑定参数
     * @param result 绑定结果
     */
    fun executeReplaceBind(uuid: String, bindParams: MutableMap<String, Any>, result: (Boolean) -> Unit)

    /**
     * 获取替换配网的设备规则
     * @param uuid 配网设备 uuid
     * @param replaceIotId 被替换配网的设备
     * @param result 结果
     */
    fun getReplaceDeviceRule(uuid: String, replaceIotId: String, roomAddress: Int? = null, result: (DeviceRuleBean?) -> Unit)

    /**
     * 替换配网的配网成功后的路由地址
     * @return 路由
     */
    fun getReplaceSuccessfulRoute(): String

    /**
     * 获取雾化 MaaS BLE BIND KEY
     * @param paramMap 入参
     * @param result 结果
     */
    fun getFogBleKey(paramMap: Map<String, Any>, result: (String?) -> Unit)

    /**
     * 获取随机数
     * @param paramMap 入参
     * @param result 结果
     */
    fun getFogRandom(paramMap: Map<String, Any>, result: (String?) -> Unit)

    /**
     * 获取雾化 MaaS BLE 是否在连接状态
     * @param paramMap 入参
     * @param result 结果
     */
    fun getFogConnectState(paramMap: Map<String, Any>, result: (Boolean) -> Unit)

    /**
     * 检查网关是否已配网
     * @param uuid uuid
     * @param result 结果
     */
    fun checkGatewayConfig(uuid: String, result: (Boolean) -> Unit)

    /**
     * 获取 mesh 设备的 mesh 地址
     */
    fun getDeviceMeshAddress(uuid: String, replaceIotId: String?, meshAddressResult: (Int?) -> Unit)
}
