/*
 * Stand-in for Huawei's scan kit result (com.huawei.hms.ml.scan), which no registry serves: a decoded code's text,
 * kind and bytes. ScanUtil's pictures are decoded by ZXing; the camera preview (RemoteView) is a device and stays dark.
 */
package com.huawei.hms.ml.scan

import android.graphics.Bitmap

class HmsScan(
    val originalValue: String,
    val originalBitmap: Bitmap?,
    val scanType: Int,
    val scanTypeForm: Int,
    val showResult: String,
    val zoomValue: Double,
    val originValueByte: ByteArray?
) {
    companion object {
        const val QRCODE_SCAN_TYPE = 1
        const val DATAMATRIX_SCAN_TYPE = 2

        /** The form of a plain-text code. */
        const val PURE_TEXT_FORM = 0
    }
}
