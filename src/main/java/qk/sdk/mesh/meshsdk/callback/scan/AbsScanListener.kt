/*
 * Base for scan-result listeners, each tagged with one ScanListenerType at construction.
 */
package qk.sdk.mesh.meshsdk.callback.scan

import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice

/**
 * A listener registered with MeshHelper.subscribeScanDataListener. The repository hands it the results of its type
 * that shouldResult accepts, with the map parseBusinessData reads from the same bytes.
 */
abstract class AbsScanListener(val scanListenerType: ScanListenerType) {

    /**
     * Decides, from the raw scan record alone, whether onResult is called.
     */
    abstract fun shouldResult(scanRecordBytes: ByteArray): Boolean

    /**
     * Null means the record carries no business data.
     */
    abstract fun parseBusinessData(scanRecordBytes: ByteArray): Map<String, Any?>?

    abstract fun onResult(extendedBluetoothDevice: ExtendedBluetoothDevice)
}
