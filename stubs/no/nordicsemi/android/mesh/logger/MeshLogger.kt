/*
 * Stand-in for the logger of Nordic's nRF Mesh library (the modified copy this app was built on), which no registry
 * serves: the members the app calls. Messages go to the handler that is set, else to the Android log.
 */
package no.nordicsemi.android.mesh.logger

import android.util.Log

object MeshLogger {

    private var enabled = false
    private var handler: ((level: Int, tag: String, message: String) -> Unit)? = null

    fun enableLog(enable: Boolean) {
        enabled = enable
    }

    fun setLogHandler(handler: (level: Int, tag: String, message: String) -> Unit) {
        this.handler = handler
    }

    fun debug(tag: String, message: String) = log(Log.DEBUG, tag, message)

    fun info(tag: String, message: String) = log(Log.INFO, tag, message)

    fun error(tag: String, message: String) = log(Log.ERROR, tag, message)

    private fun log(level: Int, tag: String, message: String) {
        if (!enabled) return
        handler?.invoke(level, tag, message) ?: Log.println(level, tag, message)
    }
}
