/*
 * Stand-in for the key derivations of Nordic's nRF Mesh library (not served). The stand-in network sends its PDUs
 * in the clear, so these only name keys: the NID and network ID of a network key, the AID of an application key,
 * and the device key both ends derive from the provisioning randoms. The device stand-in uses the same ones.
 */
package no.nordicsemi.android.mesh.utils

import java.security.MessageDigest

object SecureUtils {

    /**
     * Every value here comes from SHA-256 with a label, not from the AES-CMAC functions k1 to k4
     * of the mesh spec, so real devices derive other values.
     */
    private fun hash(vararg parts: ByteArray): ByteArray =
        MessageDigest.getInstance("SHA-256").apply { parts.forEach { update(it) } }.digest()

    fun nid(netKey: ByteArray): Int = hash(netKey, "nid".toByteArray())[0].toInt() and 0x7F

    fun networkId(netKey: ByteArray): ByteArray = hash(netKey, "id64".toByteArray()).copyOf(8)

    fun aid(appKey: ByteArray): Int = hash(appKey, "aid".toByteArray())[0].toInt() and 0x3F

    fun deviceKey(provisionerRandom: ByteArray, deviceRandom: ByteArray): ByteArray =
        hash(provisionerRandom, deviceRandom, "prdk".toByteArray()).copyOf(16)
}
