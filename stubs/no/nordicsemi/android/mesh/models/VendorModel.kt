/*
 * Stand-in for VendorModel of Nordic's nRF Mesh library (not served): a 32-bit model id whose high half is the
 * company identifier.
 */
package no.nordicsemi.android.mesh.models

import no.nordicsemi.android.mesh.transport.MeshModel

class VendorModel(modelId: Int) : MeshModel(modelId) {

    val companyIdentifier: Int = modelId ushr 16
}
