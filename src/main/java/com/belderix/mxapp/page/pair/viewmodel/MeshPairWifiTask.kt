/*
 * Supplies LinkMeshParams to the MeshPair base for a mesh pairing with Wi-Fi, wrapping the SSID
 * and password in LinkWiFiInfo beside platform, uuid, pk and device.
 */
package com.belderix.mxapp.page.pair.viewmodel

import com.belderix.lib.api.pair.bean.PairDeviceBean
import com.belderix.lib_link.bean.LinkMeshParams
import com.belderix.lib_link.bean.LinkWiFiInfo
import com.belderix.lib_link.consts.LinkPlatform
import com.belderix.lib_link.pair.MeshPair

class MeshPairWifiTask(
    model: PairViewModel, private val platform: LinkPlatform,
    private val uuid: String, private val pairDeviceBean: PairDeviceBean,
    private val ssid: String, private val password: String
) : MeshPair(model) {
    override fun initParams(): LinkMeshParams {
        // Same body as MeshPairWifiAltTask; throws through !! when the bean lacks a Bluetooth
        // wrapper or device.
        return LinkMeshParams(
            platform, uuid, pairDeviceBean.pk,
            pairDeviceBean.extBluetoothDevice!!.device!!, LinkWiFiInfo(ssid, password)
        )
    }
}
