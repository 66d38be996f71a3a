/*
 * Stand-in for Huawei's scan kit (not served): a code read by RemoteView or ScanUtil (see hmsscankit/ScanUtil.kt).
 */
package com.huawei.hms.ml.scan

import android.graphics.Bitmap

class HmsScan(
    /** The code's text. */
    val originalValue: String?,
    /** The picture the code was read from. */
    val originalBitmap: Bitmap?,
    /** The code's kind: QRCODE_SCAN_TYPE or DATAMATRIX_SCAN_TYPE. */
    val scanType: Int,
    /** What the text holds; this stand-in reads every text as plain text (0). */
    val scanTypeForm: Int,
    /** The text to show. */
    val showResult: String?,
    /** The camera zoom the code was read at; 1.0 for a picture. */
    val zoomValue: Double,
    /** The code's text as bytes (UTF-8). */
    val originValueByte: ByteArray?,
) {
    companion object {
        const val QRCODE_SCAN_TYPE = 1
        const val DATAMATRIX_SCAN_TYPE = 2
    }
}
