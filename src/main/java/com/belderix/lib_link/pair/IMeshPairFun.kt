package com.belderix.lib_link.pair

/**
 * These are the steps MeshPair chains: unicast address, provisioning, a message read, and
 * optionally WiFi. Each one reports only through meshResult.
 */
internal interface IMeshPairFun : IPairFun {
    /**
     *
     * 设置unprovisioned节点的单播地址
     *
     * @param uuid
     * @param meshResult
     */
    fun setUnprovisionedNodeUnicastAddress(
        uuid: String,
        meshResult: (Boolean) -> Unit
    )

    /**
     * unprovisioned配网
     *
     * @param uuid
     * @param meshResult
     */
    fun provisioning(
        uuid: String,
        meshResult: (Boolean) -> Unit
    )

    /**
     *
     * 获取linkMeshWrite+linkMeshNotify混合读取msg
     *
     * @param uuid
     * @param hex 写入数据
     * @param retry 超时是否发送
     * @param timeoutMillis 超时时间
     * @param meshResult
     */
    fun getLinkMeshMsg(
        uuid: String,
        hex: String,
        timeout: Boolean,
        retry: Boolean = false,
        timeoutMillis: Long = 1500,
        meshResult: (Boolean, Map<String, Any>?) -> Unit
    )

    /**
     *
     * 设置linkMeshWrite+linkMeshNotify混合读取msg
     *
     * @param uuid
     * @param hex 写入数据
     * @param retry 超时是否发送
     * @param timeoutMillis 超时时间
     * @param meshResult
     */
    fun setLinkMeshMsg(
        uuid: String,
        hex: String,
        timeout: Boolean,
        retry: Boolean = false,
        timeoutMillis: Long = 1500,
        meshResult: (Boolean, Map<String, Any>?) -> Unit
    )

    /**
     *
     * 设置WIFI信息
     *
     * @param uuid uuid
     * @param hex 写入数据
     * @param meshResult 结果返回
     */
    fun setMeshWiFi(
        uuid: String,
        hex: String,
        meshResult: (Boolean) -> Unit
    )
}
