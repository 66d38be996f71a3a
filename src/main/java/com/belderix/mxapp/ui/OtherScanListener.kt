/*
 * Scan listener that filters advertisements and marks addable devices. shouldResult accepts a
 * record when either of the activity's two parsers accepts it, and parseBusinessData never parses
 * anything. onResult shows the add red dot when the device's productId maps to a product key with
 * known product info.
 */
package com.belderix.mxapp.ui

import com.belderix.mxapp.base.utils.ProductInfoManager

import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice
import qk.sdk.mesh.meshsdk.callback.scan.AbsScanListener
import qk.sdk.mesh.meshsdk.callback.scan.ScanListenerType

class OtherScanListener(private val activity: MainActivity, type: ScanListenerType) : AbsScanListener(type) {
    override fun parseBusinessData(scanRecordBytes: ByteArray): Map<String, Any>? {
        return null
    }

    override fun shouldResult(scanRecordBytes: ByteArray): Boolean {
        return activity.aliParser(scanRecordBytes) || activity.fogParser(scanRecordBytes)
    }

    override fun onResult(extendedBluetoothDevice: ExtendedBluetoothDevice) {
        if (extendedBluetoothDevice.businessDataMap != null && extendedBluetoothDevice.businessDataMap!!.containsKey("productId")) {
            val pid = extendedBluetoothDevice.businessDataMap!!["productId"].toString()
            // A productId without a known product key is dropped silently.
            val pk = ProductInfoManager.getProductPkByPid(pid) ?: return
            // A key without stored product info also shows nothing.
            if (ProductInfoManager.getProductInfo(pk) != null) {
                activity.showAddRedPointer()
            }
        }
    }
}
