/*
 * Handles the mesh SDK's provisioning states for one Bluetooth device on behalf of PairViewModel.
 * It shares the view model's handler, timeout runnable, retry counter and pair state. On a
 * disconnect it calls meshProvisioning again with the same device and meshResult.
 */
package com.belderix.mxapp.page.pair.viewmodel

import com.belderix.lib.api.pair.consts.PairState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice
import qk.sdk.mesh.meshsdk.bean.MeshState

/**
 * Provisioning callback. Success goes to meshResult, while failure or a disconnect with no retries
 * left sets the pair state to failed. Every handled state cancels the provisioning timeout, except
 * a late success.
 */
internal class MeshProvisioningCallback(
    private val startTime: Long,
    private val viewModel: PairViewModel,
    private val meshResult: (Boolean) -> Unit,
    private val extBlue: ExtendedBluetoothDevice
) : (MeshState) -> Unit {
    override fun invoke(meshState: MeshState) {
        when (meshState) {
            MeshState.SUCCESS -> {
                // A success reported after the 30 s window is ignored
                if (System.currentTimeMillis() - startTime < 30 * 1000) {
                    viewModel.handler.removeCallbacks(viewModel.provisioningTimeoutRunnable)
                    meshResult(true)

                }

            }

            MeshState.FAIL -> {
                viewModel.handler.removeCallbacks(viewModel.provisioningTimeoutRunnable)
                viewModel._pairState.value = PairState.PAIR_STATE_FAIL
            }

            MeshState.DISCONNECTED -> {
                viewModel.handler.removeCallbacks(viewModel.provisioningTimeoutRunnable)
                // Each disconnect uses one retry. The count drops before the relaunch, so repeated
                // disconnects end in failure.
                if (viewModel.provisioningRetryCount > 0) {
                    // With a retry count of 1, the first disconnect retries and leaves 0, so a
                    // second disconnect sets failure.
                    viewModel.provisioningRetryCount--

                    CoroutineScope(Dispatchers.Main).launch {
                        // Drop the link and wait 500 ms, then provision the same device again with
                        // the same meshResult.
                        MeshHelper.disConnect()
                        delay(500)
                        viewModel.meshProvisioning(extBlue, meshResult)
                    }

                } else {
                    viewModel._pairState.value = PairState.PAIR_STATE_FAIL
                }

            }

            else -> {}
        }
    }
}
