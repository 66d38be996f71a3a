/*
 * Stand-in for the radio between the app's Bluetooth-mesh devices (stubs/meshdevice/MeshDevice.kt): what one node
 * sends, every node hears. A node that has the app connected over GATT acts as its proxy.
 */
package meshdevice

import java.util.concurrent.CopyOnWriteArrayList
import no.nordicsemi.android.mesh.transport.NetworkPdu

class MeshAir {

    val devices: MutableList<MeshDevice> = CopyOnWriteArrayList()

    /** Delivers the PDU to every node; a proxy does not send back to its client what came from it. */
    @Synchronized
    fun transmit(pdu: NetworkPdu, fromClientOf: MeshDevice?) {
        devices.forEach { it.hear(pdu, fromClientOf) }
    }
}
