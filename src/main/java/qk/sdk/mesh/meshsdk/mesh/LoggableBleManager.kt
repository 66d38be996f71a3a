/*
 * Sends the BLE library's log calls into MeshLogger, all under one tag, split into error and debug
 * by priority.
 */
package qk.sdk.mesh.meshsdk.mesh

import android.content.Context
import android.util.Log
import no.nordicsemi.android.ble.BleManagerCallbacks
import no.nordicsemi.android.ble.LegacyBleManager
import no.nordicsemi.android.mesh.logger.MeshLogger

/**
 * A BLE manager whose log goes to the mesh log.
 */
abstract class LoggableBleManager<T : BleManagerCallbacks>(context: Context) : LegacyBleManager<T>(context) {

    override fun log(priority: Int, message: String) {
        // ERROR and ASSERT go to MeshLogger.error; every lower priority, WARN included, goes to
        // debug.
        if (priority >= Log.ERROR) MeshLogger.error(TAG, message) else MeshLogger.debug(TAG, message)
    }

    private companion object {
        const val TAG = "BleMeshManager"
    }
}
