/*
 * Stand-in for the beacons of Nordic's nRF Mesh library (not served). An unprovisioned device beacon is type 0x00
 * followed by the 16-byte device UUID and 2 bytes of OOB information.
 */
package no.nordicsemi.android.mesh

import java.nio.ByteBuffer
import java.util.UUID

open class MeshBeacon(val beaconData: ByteArray)

/**
 * Reads the UUID only, not OOB information.
 */
class UnprovisionedBeacon(beaconData: ByteArray) : MeshBeacon(beaconData) {

    val uuid: UUID = ByteBuffer.wrap(beaconData, 1, 16).let { UUID(it.long, it.long) }
}
