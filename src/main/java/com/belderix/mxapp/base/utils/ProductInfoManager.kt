/*
 * Uses two MMKV key families: product.info.<productKey> holds a product as JSON, and
 * product.pid.<pid> holds the product key for that pid. A pid therefore resolves to its product
 * through getProductPkByPid, then getProductInfo.
 */
package com.belderix.mxapp.base.utils

import com.belderix.mxapp.base.bean.ProductInfo
import com.tencent.mmkv.MMKV

/** The products the cloud lists, kept by product key, and the product key of each platform product id. */
object ProductInfoManager {

    private const val PRODUCT = "product.info."
    private const val PID = "product.pid."

    fun saveProductInfo(productKey: String, info: ProductInfo) {
        MMKV.defaultMMKV().encode(PRODUCT + productKey, JsonUtil.toJson(info))
    }

    /**
     * An unknown key gives null.
     */
    fun getProductInfo(productKey: String): ProductInfo? =
        JsonUtil.fromJson(MMKV.defaultMMKV().decodeString(PRODUCT + productKey), ProductInfo::class.java)

    fun saveProductKeyPid(productKey: String, pid: String) {
        MMKV.defaultMMKV().encode(PID + pid, productKey)
    }

    fun getProductPkByPid(pid: String): String? = MMKV.defaultMMKV().decodeString(PID + pid)
}
