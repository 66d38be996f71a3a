/*
 * Stand-in for the provisioning states of Nordic's nRF Mesh library (not served): the states the app reads.
 */
package no.nordicsemi.android.mesh.provisionerstates

class ProvisioningState {

    enum class States(val state: Int) {
        PROVISIONING_INVITE(0),
        PROVISIONING_CAPABILITIES(1),
        PROVISIONING_AUTHENTICATION_STATIC_OOB_WAITING(2),
        PROVISIONING_CONFIRMATION_RECEIVED(3),
        PROVISIONING_RANDOM_RECEIVED(4),
        PROVISIONING_COMPLETE(5),
        PROVISIONING_FAILED(6);

        companion object {
            fun fromStatusCode(statusCode: Int): States = entries.first { it.state == statusCode }
        }
    }
}
