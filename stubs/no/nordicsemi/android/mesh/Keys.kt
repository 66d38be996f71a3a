/*
 * Stand-in for the key classes of Nordic's nRF Mesh library (not served): network key, application key and the
 * key index a node holds.
 */
package no.nordicsemi.android.mesh

class NetworkKey(val keyIndex: Int, var key: ByteArray) {

    var isInsecure = false
        private set

    fun markAsInsecure() {
        isInsecure = true
    }
}

class ApplicationKey(val keyIndex: Int, var key: ByteArray) {

    var boundNetKeyIndex: Int = 0
}

class NodeKey(val index: Int, val isUpdated: Boolean)
