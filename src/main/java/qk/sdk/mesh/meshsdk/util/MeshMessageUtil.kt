/*
 * Generates two-hex-digit transaction ids for outgoing messages and builds the tid-plus-UUID keys
 * that the decoder uses to find their pending callbacks in MeshHandler.
 */
package qk.sdk.mesh.meshsdk.util

import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import qk.sdk.mesh.meshsdk.MeshHandler

object MeshMessageUtil {
     private var tidAtomic: AtomicInteger? = null

     private fun initTid() {
        tidAtomic = AtomicInteger()
        // The seed is the current time in seconds modulo 255, so it is 0 to 254.
        val lastTID = (System.currentTimeMillis() / 1000) % 255
        tidAtomic?.set(lastTID.toInt())
    }

    fun getNextMeshMessageTid(): String {
        if (tidAtomic == null) {
            initTid()
        }
        // Ids wrap from FF back to 01, so returned ids run 01 to FF. For example, 254 yields FF
        // and the next call yields 01.
        if (tidAtomic!!.get() == 255) {
            tidAtomic!!.set(0x01)
            return String.format("%02X", tidAtomic!!.get())
        }
        return String.format("%02X", tidAtomic!!.incrementAndGet())
    }

    /**
     * Uppercasing the UUID matches the decoder's uppercased node UUID.
     */
    internal fun generateCallbackKey(tid: String, uuid: String): String = "${tid}_${uuid.uppercase(Locale.ROOT)}"

     fun removeMessageCallback(tid: String, uuid: String) {
        val key = generateCallbackKey(tid, uuid)
        MeshHandler.removeRunnable(key)
    }
}
