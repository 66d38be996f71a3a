/*
 * Stand-in for UnprovisionedMeshNode of Nordic's nRF Mesh library (not served): the device being provisioned.
 */
package no.nordicsemi.android.mesh.provisionerstates

import java.util.UUID

class UnprovisionedMeshNode(val deviceUuid: UUID) {

    var numberOfElements: Int = 1
    var unicastAddress: Int = 0
}
