/*
 * Resolves each scanned unprovisioned device to a product and posts it to PairViewModel. The uuid
 * is turned into a product key, and failing that into a pid that maps to a key; a device with no
 * product is logged and dropped. An optional product predicate in the view model's _filter narrows
 * what is posted. The uuid set foundDataIdentifyFilter, shared with the view model, stops a device
 * being posted twice.
 */
package com.belderix.mxapp.page.pair.viewmodel

import com.belderix.lib.api.pair.bean.PairDeviceBean
import com.belderix.lib_log.MXLog
import com.belderix.mxapp.base.utils.ProductInfoManager
import com.belderix.mxapp.page.pair.utils.PairUtils
import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice
import qk.sdk.mesh.meshsdk.callback.scan.ScanProvisioningListener

/**
 * Builds the provisioning scan listener. It reports unprovisioned devices whose uuid resolves to a
 * known product.
 */
internal class ProvisioningScanListenerFactory(private val viewModel: PairViewModel) :
    () -> ScanProvisioningListener {
    /**
     * Each call builds a new listener, but all of them read and write the same set on viewModel,
     * so a uuid posted by one is skipped by the others.
     */
    override fun invoke(): ScanProvisioningListener {
        return object : ScanProvisioningListener() {
            override fun onResult(extendedBluetoothDevice: ExtendedBluetoothDevice) {
                val uuid = extendedBluetoothDevice.uuid
                // Devices are de-duplicated by uuid, not by address.
                if (null != uuid && !viewModel.foundDataIdentifyFilter.contains(uuid)) {
                    // First lookup: the product key derived from the uuid.
                    val pk = PairUtils.getPKByUUID(uuid)
                    MXLog.d("PairViewModel", "find product pk: $pk")
                    var product = ProductInfoManager.getProductInfo(pk)
                    if (null == product) {
                        // Fall back to looking the product up by its pid
                        val pid = PairUtils.getPIDByUUID(uuid).toString()
                        MXLog.d("PairViewModel", "find product pid: $pid")
                        // The pid is used in its string form; a null key here means no product,
                        // and the device falls to the warning below.
                        val pkFromPid = ProductInfoManager.getProductPkByPid(pid)
                        // A second product lookup happens only when the pid maps to a pk.
                        if (null != pkFromPid) {
                            product = ProductInfoManager.getProductInfo(pkFromPid)
                        }
                    }
                    if (null != product) {
                        val linkTypeId = product.linkTypeId

                        // Without _filter every resolved product is reported. The uuid enters the
                        // filter only when a bean is emitted, so a device rejected by _filter or
                        // with no product is checked again on later scan results.
                        if (null == viewModel._filter) {
                            viewModel.foundDataIdentifyFilter.add(uuid)
                            // The bean carries the product's image, name, key, platform and link
                            // type with the scan's address; the raw scan result is attached as
                            // well.
                            val pairDeviceBean = PairDeviceBean(
                                product.image, product.name, extendedBluetoothDevice.address,
                                product.productKey, product.cloudPlatform, linkTypeId
                            );
                            pairDeviceBean.extBluetoothDevice = extendedBluetoothDevice
                            viewModel._autoFindDevices.value = pairDeviceBean
                        } else {
                            // Both branches build the same bean; only the predicate's answer for
                            // the resolved product decides whether this one is posted.
                            if (viewModel._filter!!.invoke(product)) {
                                viewModel.foundDataIdentifyFilter.add(uuid)
                                val pairDeviceBean = PairDeviceBean(
                                    product.image, product.name, extendedBluetoothDevice.address,
                                    product.productKey, product.cloudPlatform, linkTypeId
                                );
                                pairDeviceBean.extBluetoothDevice = extendedBluetoothDevice
                                viewModel._autoFindDevices.value = pairDeviceBean
                            }
                        }

                    } else {
                        MXLog.w("PairViewModel", "product is null")
                    }
                }
            }
        }
    }
}
