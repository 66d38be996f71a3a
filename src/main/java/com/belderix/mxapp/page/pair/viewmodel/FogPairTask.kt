/*
 * Builds LinkFogParams for the FogPair base from a device bean and the entered Wi-Fi credentials;
 * unlike the FY task it also passes the device name, placed before the mac.
 */
package com.belderix.mxapp.page.pair.viewmodel

import com.belderix.lib.api.pair.bean.PairDeviceBean
import com.belderix.lib_link.bean.LinkFogParams
import com.belderix.lib_link.bean.LinkWiFiInfo
import com.belderix.lib_link.pair.FogPair
import com.belderix.mxapp.base.MXBusinessApplication

class FogPairTask(
    model: PairViewModel, private val pairDeviceBean: PairDeviceBean,
    private val ssid: String, private val password: String,
    application: MXBusinessApplication
) : FogPair(application, model) {
    override fun initParams(): LinkFogParams {
        // Throws if deviceName, the Bluetooth wrapper or its device is null.
        return LinkFogParams(
            pairDeviceBean.pk,
            pairDeviceBean.deviceName!!,
            pairDeviceBean.mac,
            pairDeviceBean.extBluetoothDevice!!.device!!,
            LinkWiFiInfo(ssid, password)
        )
    }
}
