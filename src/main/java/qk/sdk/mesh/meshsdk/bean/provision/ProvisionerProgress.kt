package qk.sdk.mesh.meshsdk.bean.provision

import no.nordicsemi.android.mesh.provisionerstates.ProvisioningState

/**
 * One provisioning state of a device, with the PDU or value that came with it.
 */
class ProvisionerProgress(val state: ProvisioningState.States, val data: ByteArray? = null)
