/*
 * Keeps provisioning scan results only when bytes 1 and 2 form MeshHelper.COMPANY_IDENTIFIER, and
 * reads the four bytes at offsets 4 to 7 as a little-endian product id.
 */
package qk.sdk.mesh.meshsdk.callback.scan

import java.nio.ByteBuffer
import java.nio.ByteOrder
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import qk.sdk.mesh.meshsdk.MeshHelper

abstract class ScanProvisioningListener : AbsScanListener(ScanListenerType.PROVISIONING){

    override fun shouldResult(scanRecordBytes: ByteArray): Boolean {
        val companyIdentifier =
            MeshParserUtils.unsignedBytesToInt(scanRecordBytes[1],scanRecordBytes[2])
        return companyIdentifier == MeshHelper.COMPANY_IDENTIFIER
    }

    override fun parseBusinessData(scanRecordBytes: ByteArray): Map<String, Any?>? {
        val data = ByteArray(4)
        val buffer = ByteBuffer.wrap(scanRecordBytes)
        // Bytes 0 to 3 are skipped, and a record shorter than 8 bytes makes the read throw
        // BufferUnderflowException.
        buffer.position(4)
        buffer[data, 0, 4]
        val productId = MeshParserUtils.bytesToInt(data, ByteOrder.LITTLE_ENDIAN)
        return mapOf<String,Any?>("productId" to productId)
    }
}
