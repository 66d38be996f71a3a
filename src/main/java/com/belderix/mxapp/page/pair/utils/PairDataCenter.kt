/*
 * Holds one pairing session's state in a single object, which the pairing screens and view models
 * read and write directly. Its fields live as long as the process, so each value stays until a
 * caller overwrites or clears it.
 */
package com.belderix.mxapp.page.pair.utils

import com.belderix.lib.api.pair.bean.PairDeviceBean
import com.belderix.lib.api.pair.bean.PairSuccessDevice

/**
 * What one pairing session shares between its screens: the Wi-Fi settings the user gave, the chosen location, the
 * device being replaced, the devices found to pair and those the server bound.
 */
object PairDataCenter {

    /**
     * The Wi-Fi name and password can change only together, through setCacheWifi.
     */
    var cacheSSID: String? = null
        private set
    var cachePwd: String? = null
        private set

    var locationLatitude: String? = null
    var locationLongitude: String? = null

    /** The iotId of the device that the new one replaces; null for a plain pairing. */
    var replaceIotId: String? = null

    private val pairDeviceList = mutableListOf<PairDeviceBean>()
    private val pairSuccessfulList = mutableListOf<PairSuccessDevice>()

    fun setCacheWifi(ssid: String?, pwd: String?) {
        cacheSSID = ssid
        cachePwd = pwd
    }

    fun removeLocationCurrent() {
        locationLatitude = null
        locationLongitude = null
    }

    fun clearReplaceInfo() {
        replaceIotId = null
    }

    /**
     * Returns the live list itself, so additions by a caller, such as those AutoFindFragment
     * makes, are seen by every other reader.
     */
    fun getPairDeviceList(): MutableList<PairDeviceBean> = pairDeviceList

    fun getPairSuccessfulList(): MutableList<PairSuccessDevice> = pairSuccessfulList
}
