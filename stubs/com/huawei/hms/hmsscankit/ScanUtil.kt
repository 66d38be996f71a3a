/*
 * Stand-in for Huawei's scan kit (not served): reads a QR or Data Matrix code from a picture, handing on to
 * ZXing (served).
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

    private val FORMATS = mapOf(
        BarcodeFormat.QR_CODE to HmsScan.QRCODE_SCAN_TYPE,
        BarcodeFormat.DATA_MATRIX to HmsScan.DATAMATRIX_SCAN_TYPE,
    )

    /** The codes found in the picture: one, or none (an empty array) when it holds no code that can be read. */
    @JvmStatic
    fun decodeWithBitmap(context: Context, bitmap: Bitmap?, options: HmsScanAnalyzerOptions): Array<HmsScan?> {
        if (bitmap == null) return emptyArray()
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // Only QR and Data Matrix are tried here, whatever the options ask, while Huawei's kit
        // reads the scan types the options name.
        val hints = mutableMapOf<DecodeHintType, Any>(DecodeHintType.POSSIBLE_FORMATS to FORMATS.keys.toList())
        if (options.photoMode) hints[DecodeHintType.TRY_HARDER] = true
        val picture = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        val code = try {
            MultiFormatReader().decode(picture, hints)
        } catch (e: NotFoundException) {
            return emptyArray()
        }
        return arrayOf(
            HmsScan(code.text, bitmap, FORMATS.getValue(code.barcodeFormat), 0, code.text, 1.0, code.text.toByteArray())
        )
    }
}
