/*
 * Connects to a mesh proxy from scan results, one attempt at a time. The shared
 * MeshSDKManage.connectProxying flag guards each attempt: it is set before connecting, stays set
 * after success, and is cleared on failure after a pause or when the network is too small. On
 * success it subscribes groups, reports the mesh state, then clears cached data for each replaced
 * address.
 */
package com.belderix.mxapp.ui

import com.belderix.lib_log.MXLog
import com.belderix.mxapp.base.mesh.MeshSDKManage

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import androidx.lifecycle.lifecycleScope

import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice
import qk.sdk.mesh.meshsdk.bean.MeshState
import qk.sdk.mesh.meshsdk.callback.scan.ScanProxyListener

class ProxyScanListener(private val activity: MainActivity) : ScanProxyListener() {
    override fun onResult(extendedBluetoothDevice: ExtendedBluetoothDevice) {
        // Skips the result while an attempt runs, when isConnectProxy() is false, or when already
        // connected.
        if (!MeshSDKManage.connectProxying && MeshSDKManage.isConnectProxy() && !MeshHelper.isConnected()) {
            // Set first so later results are ignored until this attempt ends.
            MeshSDKManage.connectProxying = true
            // A missing node list counts as zero nodes.
            val nodeCount = MeshHelper.getAllNode()?.size ?: 0
            MXLog.d("MainActivity", "mesh node count->$nodeCount")
            // Connect to a proxy only when the network holds more than one node
            if (nodeCount > 1) {
                MeshHelper.connect(extendedBluetoothDevice) {
                    when (it) {
                        MeshState.SUCCESS -> {
                            activity.lifecycleScope.launch {
                                delay(200)
                                MeshSDKManage.subscribeGroups()
                                activity.updateMeshMessage(mapOf("device.mesh.state" to true))

                                if (activity.replacedMeshAddressSet.isEmpty()) {
                                    return@launch
                                }
                                // Cache clearing waits two more seconds; emptying the set
                                // afterwards makes each address clear only once.
                                delay(2000)
                                activity.replacedMeshAddressSet.forEach { address -> activity.clearMeshNetworkCache(address) }
                                activity.replacedMeshAddressSet.clear()
                            }
                        }
                        MeshState.FAIL,
                        MeshState.DISCONNECTED,
                        MeshState.DEVICE_NOT_SUPPORTED,
                        MeshState.DEVICE_BONDING_FAILED -> {
                            MeshHelper.disConnect()
                            activity.lifecycleScope.launch {
                                delay(500)
                                // A new result can retry only after this 500 ms pause.
                                MeshSDKManage.connectProxying = false
                            }
                        }
                        else -> {
                        }
                    }
                }
            } else {
                // With zero or one node no connection is tried and the flag is released at once.
                MeshSDKManage.connectProxying = false
            }
        }
    }
}
