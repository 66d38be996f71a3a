/*
 * Holds process-wide state for one pairing flow. This state includes the gateway config strings,
 * two feature flags that default to true, the business handler and the room where pairing started.
 * Values persist until they are overwritten, because nothing here resets them, so a later flow
 * sees earlier values unless the setters are called again.
 */
package com.belderix.mxapp.base.pair.utils

import com.belderix.mxapp.base.pair.viewmodel.IPairBusiness

/**
 * 配网管理器
 * 设备配网管理类，用于设置配网过程的临时变量，全局只保留一份
 */
object PairManager {
    /**
     * 当前需要配网的网关设备Mxcloud配置
     */
    private var _mxcloudConfig: String? = null
    /**
     * 当前需要配网的网关Fog配置
     */
    private var _fogConfig: String? = null
    /**
     * 是否显示品类过滤界面
     */
    private var _showProductList = true

    /**
     * 是否支持设置常用位置
     */
    private var _setCommonly = true

    /**
     * 配网业务接口处理器
     */
    private var _pairBusiness: IPairBusiness? = null
    /**
     * 设置支持具体的品类过滤，默认支持
     */
    fun setSupportProductCategory(show: Boolean) = this.apply{
        // The flag setters and setGatewayConfig return the object itself, so calls can be chained.
        _showProductList = show
    }

    /**
     * 是否支持配网品类过滤
     */
    fun isSupportProductCategory(): Boolean {
        return _showProductList
    }

    /**
     * 设置网关类设备(Mxcloud/Fog)配置
     */
    fun setGatewayConfig(mxcloudConfig: String, fogConfig: String) = this.apply{
        _mxcloudConfig = mxcloudConfig
        _fogConfig = fogConfig
    }

    /**
     * Returns null until setGatewayConfig has been called.
     */
    fun getGatewayMxCloudConfig(): String? {
        return _mxcloudConfig
    }

    fun getGatewayFogConfig(): String? {
        return _fogConfig
    }

    /**
     * 设置支持居住位置常用设置，默认支持
     */
    fun setSupportSetCommonly(show: Boolean) = this.apply{
        _setCommonly = show
    }

    /**
     * 是否支持居住位置常用设置
     */
    fun isSupportSetCommonly(): Boolean {
        return _setCommonly
    }

    /**
     * Reads and writes go straight to _pairBusiness, which stays null until it is assigned.
     */
    var pairBusiness: IPairBusiness?
        get() = _pairBusiness
        set(pairBusiness) {
            _pairBusiness = pairBusiness
        }

    /**
     * 发起配网时所在的房间信息
     */
    private var _fromRoomId: Int? = null
    private var _fromRoomAddress: Int? = null
    /**
     * Unlike the other setters, this returns Unit and cannot be chained; passing nulls clears the
     * room info.
     */
    fun setFromRoomInfo(roomId: Int?, roomAddress: Int?) {
        _fromRoomId = roomId
        _fromRoomAddress = roomAddress

    }

    fun getFromRoomId():Int?{
        return _fromRoomId
    }

    /**
     * The property is read-only from outside and changes only through setFromRoomInfo.
     */
    val fromRoomAddress: Int?
        get() = _fromRoomAddress
}
