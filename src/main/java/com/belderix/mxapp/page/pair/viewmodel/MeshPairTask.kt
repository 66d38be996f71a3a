/*
 * Supplies LinkMeshParams to the MeshPair base for a mesh pairing without Wi-Fi: platform, uuid,
 * the bean's pk and its Bluetooth device.
 */
package com.belderix.mxapp.page.pair.viewmodel

import com.belderix.lib.api.pair.bean.PairDeviceBean
import com.belderix.lib_link.bean.LinkMeshParams
import com.belderix.lib_link.consts.LinkPlatform
import com.belderix.lib_link.pair.MeshPair

class MeshPairTask(
    model: PairViewModel, private val platform: LinkPlatform,
    private val uuid: String, private val pairDeviceBean: PairDeviceBean
) : MeshPair(model) {
    override fun initParams(): LinkMeshParams {
        // Throws if the bean has no Bluetooth wrapper or device.
        return LinkMeshParams(
            platform, uuid, pairDeviceBean.pk,
            pairDeviceBean.extBluetoothDevice!!.device!!
        )
    }
}
