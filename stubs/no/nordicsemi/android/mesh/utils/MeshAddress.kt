/*
 * Stand-in for MeshAddress of Nordic's nRF Mesh library (not served): the members the app calls.
 */
package no.nordicsemi.android.mesh.utils

object MeshAddress {

    /** The lowest address given to a device; the provisioner sits below it. */
    const val DEFAULT_UNICASET_ADDRESS = 0x0101

    fun formatAddress(address: Int, add0x: Boolean): String {
        val hex = String.format("%04X", address)
        return if (add0x) "0x$hex" else hex
    }

    fun isValidUnicastAddress(address: Int) = address in 0x0001..0x7FFF
}
