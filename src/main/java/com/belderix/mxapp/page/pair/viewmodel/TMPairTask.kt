/*
 * Builds LinkTMParams for the TMPair base from the device bean's pk, product id, mac and Bluetooth
 * device plus the entered Wi-Fi credentials.
 */
package com.belderix.mxapp.page.pair.viewmodel

import com.belderix.lib.api.pair.bean.PairDeviceBean
import com.belderix.lib_link.bean.LinkTMParams
import com.belderix.lib_link.bean.LinkWiFiInfo
import com.belderix.lib_link.pair.TMPair
import com.belderix.mxapp.base.MXBusinessApplication

class TMPairTask(
    model: PairViewModel, private val pairDeviceBean: PairDeviceBean,
    private val ssid: String, private val password: String,
    application: MXBusinessApplication
) : TMPair(application, model) {
    override fun initParams(): LinkTMParams {
        // Throws if productId, the Bluetooth wrapper or its device is null.
        return LinkTMParams(
            pairDeviceBean.pk,
            pairDeviceBean.productId!!,
            pairDeviceBean.mac,
            pairDeviceBean.extBluetoothDevice!!.device!!,
            LinkWiFiInfo(ssid, password)
        )
    }
}
