package com.belderix.mxapp.base.activity

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import com.belderix.mxapp.base.R
import com.belderix.mxapp.base.bean.ScanResult
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [QrScanActivityTest.Gallery::class])
class QrScanActivityTest {

    /** Reads the picked picture for real; Robolectric's own shadow hands back a blank picture. */
    @Implements(MediaStore.Images.Media::class)
    class Gallery {
        companion object {
            @JvmStatic
            @Implementation
            fun getBitmap(resolver: ContentResolver, uri: Uri): Bitmap? =
                resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        }
    }

    @Test
    fun galleryPictureWithCodeReturnsIt() {
        val result = pickFromGallery(picture("home-share-7"))
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("home-share-7", result.resultIntent.getStringExtra("value"))
        assertEquals("home-share-7", result.resultIntent.getParcelableExtra<ScanResult>("scan.result")?.originValue)
    }

    @Test
    fun galleryPictureWithoutCodeReportsNothingFound() {
        val result = pickFromGallery(picture(null))
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("", result.resultIntent.getStringExtra("value"))
        assertNull(result.resultIntent.getParcelableExtra<ScanResult>("scan.result"))
    }

    /** A white picture, with a QR code of [text] in it unless that is null. */
    private fun picture(text: String?): File {
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        if (text != null) {
            val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
            for (x in 0 until 300) for (y in 0 until 300) if (code[x, y]) bitmap.setPixel(x, y, Color.BLACK)
        }
        val file = File.createTempFile("picture", ".png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Opens the scanner, taps the album button and picks [file] there; the scanner has finished with its result. */
    private fun pickFromGallery(file: File): org.robolectric.shadows.ShadowActivity {
        val scanner = Robolectric.buildActivity(QrScanActivity::class.java).setup().get()
        val buttons = ArrayList<View>()
        scanner.window.decorView.findViewsWithText(buttons, scanner.getString(R.string.mx_scan_album), View.FIND_VIEWS_WITH_TEXT)
        buttons.single().performClick()
        val pick = shadowOf(scanner).peekNextStartedActivityForResult()
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        assertEquals(true, scanner.isFinishing)
        return shadowOf(scanner)
    }
}
