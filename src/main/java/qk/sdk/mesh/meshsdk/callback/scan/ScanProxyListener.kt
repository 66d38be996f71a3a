/*
 * Proxy listener base that accepts every record it is handed and reads no business data, so
 * subclasses supply only onResult.
 */
package qk.sdk.mesh.meshsdk.callback.scan

/**
 * Takes every proxy of the current network; the repository has already matched the network ID.
 */
abstract class ScanProxyListener : AbsScanListener(ScanListenerType.PROXY) {

    override fun shouldResult(scanRecordBytes: ByteArray): Boolean = true

    override fun parseBusinessData(scanRecordBytes: ByteArray): Map<String, Any?>? = null
}
