/*
 * Packages a device bean's pk, mac and Bluetooth device with the entered SSID and password as
 * LinkFYParams for the FYPair base, which is built with the application and view model.
 */
package com.belderix.mxapp.page.pair.viewmodel

import com.belderix.lib.api.pair.bean.PairDeviceBean
import com.belderix.lib_link.bean.LinkFYParams
import com.belderix.lib_link.bean.LinkWiFiInfo
import com.belderix.lib_link.pair.FYPair
import com.belderix.mxapp.base.MXBusinessApplication

class FYPairTask(
    model: PairViewModel, private val pairDeviceBean: PairDeviceBean,
    private val ssid: String, private val password: String,
    application: MXBusinessApplication
) : FYPair(application, model) {
    override fun initParams(): LinkFYParams {
        // The !! assertions throw if the bean has no Bluetooth wrapper or that wrapper has no
        // device.
        return LinkFYParams(
            pairDeviceBean.pk,
            pairDeviceBean.mac,
            pairDeviceBean.extBluetoothDevice!!.device!!,
            LinkWiFiInfo(ssid, password)
        )
    }
}
