/*
 * Stand-in for Huawei's scan kit ScanUtil (see ml/scan/HmsScan.kt): decodes a QR or Data Matrix code in a picture,
 * handing the work on to ZXing.
 */
package com.huawei.hms.hmsscankit

import android.content.Context
import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions

object ScanUtil {

    /** The codes found in bitmap (at most one), or an empty array. */
    @JvmStatic
    fun decodeWithBitmap(context: Context, bitmap: Bitmap?, options: HmsScanAnalyzerOptions): Array<HmsScan?> {
        bitmap ?: return emptyArray()
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val reader = MultiFormatReader().apply {
            setHints(mapOf(
                DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX),
                DecodeHintType.TRY_HARDER to options.photoMode
            ))
        }
        return try {
            val result = reader.decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
            val type = if (result.barcodeFormat == BarcodeFormat.QR_CODE) HmsScan.QRCODE_SCAN_TYPE else HmsScan.DATAMATRIX_SCAN_TYPE
            arrayOf(HmsScan(result.text, bitmap, type, HmsScan.PURE_TEXT_FORM, result.text, 1.0, result.rawBytes))
        } catch (e: NotFoundException) {
            emptyArray()
        }
    }
}
