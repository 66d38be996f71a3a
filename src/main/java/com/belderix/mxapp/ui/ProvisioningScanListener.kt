/*
 * Provisioning scan listener that shows the add red dot when a found device carries a productId
 * whose product key and product info are both known locally.
 */
package com.belderix.mxapp.ui

import com.belderix.mxapp.base.utils.ProductInfoManager

import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice
import qk.sdk.mesh.meshsdk.callback.scan.ScanProvisioningListener

class ProvisioningScanListener(private val activity: MainActivity) : ScanProvisioningListener() {
    override fun onResult(extendedBluetoothDevice: ExtendedBluetoothDevice) {

        if (extendedBluetoothDevice.businessDataMap != null && extendedBluetoothDevice.businessDataMap!!.containsKey("productId")) {
            val pid = extendedBluetoothDevice.businessDataMap!!["productId"].toString()
            // Devices whose productId has no known key stop here.
            val pk = ProductInfoManager.getProductPkByPid(pid) ?: return
            if (ProductInfoManager.getProductInfo(pk) != null) {
                activity.showAddRedPointer()
            }
        }
    }
}
