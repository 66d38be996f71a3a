/*
 * Stand-in for AuthenticationOOBMethods of Nordic's nRF Mesh library (not served): the provisioning authentication
 * methods; the value goes into the Start PDU.
 */
package no.nordicsemi.android.mesh.utils

enum class AuthenticationOOBMethods(val method: Int) {
    NO_OOB_AUTHENTICATION(0),
    STATIC_OOB_AUTHENTICATION(1)
}
