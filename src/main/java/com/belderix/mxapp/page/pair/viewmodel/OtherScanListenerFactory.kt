/*
 * Each invoke returns a new scan listener, but all of them share the view model's
 * foundDataIdentifyFilter and its ali and fog parsers. The scan SDK calls shouldResult to gate a
 * record, parseBusinessData to turn it into a map, and onResult with the device. onResult reads
 * the device's businessDataMap and looks the product up through ProductInfoManager. It then
 * publishes a PairDeviceBean by setting _autoFindDevices.value.
 */
package com.belderix.mxapp.page.pair.viewmodel

import com.belderix.lib.api.pair.bean.PairDeviceBean
import com.belderix.lib.api.pair.consts.MxLinkType
import com.belderix.lib_log.MXLog
import com.belderix.mxapp.base.utils.ProductInfoManager
import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice
import qk.sdk.mesh.meshsdk.callback.scan.AbsScanListener
import qk.sdk.mesh.meshsdk.callback.scan.ScanListenerType

/**
 * Builds an OTHER-type scan listener that turns ali and fog advertisements into PairDeviceBean
 * results.
 */
internal class OtherScanListenerFactory(private val viewModel: PairViewModel) :
    () -> AbsScanListener {
    override fun invoke(): AbsScanListener {
        return object : AbsScanListener(ScanListenerType.OTHER) {
            override fun shouldResult(scanRecordBytes: ByteArray): Boolean {
                // Only records accepted by the ali or fog parser reach parseBusinessData and
                // onResult.
                return viewModel.aliParser(scanRecordBytes) || viewModel.fogParser(scanRecordBytes)
            }

            override fun parseBusinessData(scanRecordBytes: ByteArray): Map<String, Any?>? {
                // Ali parsing is tried first, so a record both parsers accept is treated as ali.
                var dataMap = viewModel.parseAliPID(scanRecordBytes)
                if (null != dataMap) {
                    return dataMap
                }
                dataMap = viewModel.parseFogDeviceName(scanRecordBytes)
                if (null != dataMap) {
                    return dataMap
                }
                return null
            }

            override fun onResult(extendedBluetoothDevice: ExtendedBluetoothDevice) {
                val macAddress = extendedBluetoothDevice.address
                MXLog.d("PairViewModel", "onScanResult-->other,device=>${macAddress}")
                // Each MAC is reported at most once. It enters the filter before any product
                // lookup, so a device with an unknown pid or pk is never looked at again in this
                // scan.
                if (viewModel.foundDataIdentifyFilter.contains(macAddress)) {
                    return
                }
                viewModel.foundDataIdentifyFilter.add(macAddress)

                // A device whose businessDataMap is null still stays in the filter above and
                // produces no result.
                if (null != extendedBluetoothDevice.businessDataMap) {
                    val businessDataMap = extendedBluetoothDevice.businessDataMap!!
                    // Any other linkType is ignored, but its MAC still stays in the filter.
                    when (businessDataMap["linkType"]) {
                        "ali" -> {
                            // toString turns any value, including a missing one, into text before
                            // the pk lookup. A pid with no pk stops here after logging.
                            val pid = businessDataMap["productId"].toString()
                            val pk: String? = ProductInfoManager.getProductPkByPid(pid)
                            if (pk.isNullOrEmpty()) {
                                MXLog.e("PairViewModel", "ali pk is null,pid: $pid")
                                return
                            }
                            // If the pk has no product info, nothing is logged and nothing is
                            // published.
                            ProductInfoManager.getProductInfo(pk)?.let {
                                when (it.linkTypeId) {
                                    // Only ALI_BLE and ALI_TMALL products become beans here.
                                    MxLinkType.ALI_BLE.code, MxLinkType.ALI_TMALL.code -> {

                                        // Ali beans take the mac from the advertised data rather
                                        // than the scanned address. productId must be numeric
                                        // here, because toInt throws otherwise.
                                        val mac = businessDataMap["mac"].toString()

                                        val pairDeviceBean = PairDeviceBean(
                                            it.image,
                                            it.name,
                                            mac,
                                            it.productKey,
                                            it.cloudPlatform,
                                            it.linkTypeId
                                        )
                                        pairDeviceBean.extBluetoothDevice = extendedBluetoothDevice
                                        pairDeviceBean.productId = pid.toInt()
                                        // The bean carries the advertised mac, the scanned device
                                        // and the pid as a number.
                                        viewModel._autoFindDevices.value = pairDeviceBean
                                    }

                                    else -> {
                                        // Ali products with any other link type are only logged,
                                        // with their linkTypeId, and are not published.
                                        MXLog.e(
                                            "PairViewModel",
                                            "暂未实现的配网类型，link_type->${it.linkTypeId}"
                                        )
                                    }
                                }
                            }
                        }

                        "fog" -> {
                            // The fog pk is lowercased before lookup. Fog beans use the scanned
                            // address as their mac.
                            val pk = businessDataMap["pk"].toString().lowercase();
                            // The deviceName is copied onto the bean; ali beans do not get one.
                            val deviceName = businessDataMap["deviceName"].toString();

                            // For example, an advertised pk of AbC is looked up as abc. If there
                            // is no product info for it, the device is dropped without a log.
                            ProductInfoManager.getProductInfo(pk)?.let {
                                val pairDeviceBean = PairDeviceBean(
                                    it.image,
                                    it.name,
                                    macAddress,
                                    it.productKey,
                                    it.cloudPlatform,
                                    it.linkTypeId
                                )
                                pairDeviceBean.extBluetoothDevice = extendedBluetoothDevice
                                pairDeviceBean.deviceName = deviceName
                                // Fog beans set deviceName but leave productId unset.
                                viewModel._autoFindDevices.value = pairDeviceBean
                            }
                        }
                    }

                }
            }
        }
    }
}
