/*
 * Drives the QR scanner end to end under Robolectric: a test picture is drawn with ZXing, saved as
 * a temporary PNG and handed to the scanner as if picked from the album. The Gallery shadow makes
 * the scanner read that file's real pixels. One test starts from the main screen's add dialog,
 * passes the scanner's result back to MainActivity, then checks the join-home dialog and the test
 * cloud's model. The other test opens the scanner on its own and checks the result for a picture
 * with no code. The cloud is started once for the class, and its model is only touched under its
 * own lock.
 */
package com.belderix.mxapp.base.activity

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import cloud.CloudServer
import com.belderix.mxapp.R
import com.belderix.mxapp.TestCloud
import com.belderix.mxapp.base.bean.ScanResult
import com.belderix.mxapp.ui.MainActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import meshdevice.MeshDevices.await
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [QrScanActivityTest.Gallery::class])
class QrScanActivityTest {

    companion object {
        lateinit var cloud: CloudServer

        @JvmStatic
        @BeforeClass
        fun startCloud() {
            // Kept in the companion so both tests, and the locks they take on its model, use the
            // same server.
            cloud = TestCloud.start()
        }
    }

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
    fun galleryPictureOfAHomeShareCodeJoinsThatHome() {
        // The model is cleared and filled in one locked block, so nothing reads it half set up.
        val shared = synchronized(cloud.model) {
            cloud.model.clear()
            // Home 1 is the current home and already carries a role, which sets it apart from the
            // home being joined.
            cloud.model.homes.add(JSONObject().put("home_id", 1).put("name", "Lakeside").put("role", 0))
            cloud.model.currentHomeId = 1
            // Home 2 has no "role" key, so the wait further down can tell when joining has added
            // one.
            cloud.model.homes.add(JSONObject().put("home_id", 2).put("name", "Grandma's").put("owner_name", "Grandma"))
            // The share code points at home 2 with role 1, which is the value expected on that
            // home after joining.
            cloud.model.shareCodes["S-1234"] = JSONObject().put("home_id", 2).put("role", 1)
            // Hands back the very JSONObject held by the model, so the test can watch the cloud
            // change it in place.
            cloud.model.homes.last()
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.layoutAddSmall.performClick()
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.scan).performClick()
        // The scanner is later built from this same intent, so the result fed back below answers
        // the request the main screen made.
        val scan = shadowOf(main).nextStartedActivityForResult
        val scanner = pickFromGallery(scan.intent, picture("S-1234"))
        // Delivers the scanner's result code and intent to the main screen as the answer to its
        // started-for-result request.
        shadowOf(main).receiveResult(scan.intent, scanner.resultCode, scanner.resultIntent)

        // Safe calls because there may be no dialog, or no title view, while the code is still
        // being looked up.
        await { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.mx_dialog_title)?.text == main.getString(R.string.mx_join_home_title) }
        assertTrue(ShadowDialog.getLatestDialog().requireViewById<TextView>(R.id.mx_dialog_content).text.contains("Grandma"))
        // The left button accepts the invitation; the waits below then see its effects in the
        // cloud.
        ShadowDialog.getLatestDialog().requireViewById<TextView>(R.id.mx_dialog_left).performClick()
        await { synchronized(cloud.model) { shared.has("role") } }
        assertEquals(1, shared.getInt("role"))
        // then the main screen loads the homes again, the joined one with them
        await { synchronized(cloud.model) { cloud.calls.last().path == "/app/v3/home/list" } }
    }

    @Test
    fun galleryPictureWithoutCodeReportsNothingFound() {
        // Builds the scanner without the main screen, so its result can be read straight off its
        // shadow.
        val result = pickFromGallery(Intent(RuntimeEnvironment.getApplication(), QrScanActivity::class.java), picture(null))
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // A picture with no code still finishes with RESULT_OK, but with an empty "value" extra
        // and no ScanResult.
        assertEquals("", result.resultIntent.getStringExtra("value"))
        assertNull(result.resultIntent.getParcelableExtra<ScanResult>("scan.result"))
    }

    /** A white picture, with a QR code of [text] in it unless that is null. */
    private fun picture(text: String?): File {
        // A 300 by 300 picture, the same size as the QR matrix, so matrix cells map one to one
        // onto pixels.
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        if (text != null) {
            val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
            // The matrix is true for dark cells; only those pixels turn black, and the rest stay
            // white from eraseColor.
            for (x in 0 until 300) for (y in 0 until 300) if (code[x, y]) bitmap.setPixel(x, y, Color.BLACK)
        }
        val file = File.createTempFile("picture", ".png")
        // PNG is lossless, so the cell edges reach the decoder unchanged.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Opens the scanner, taps its album button and picks [file] there; the scanner has finished with its result. */
    private fun pickFromGallery(intent: Intent, file: File): ShadowActivity {
        val scanner = Robolectric.buildActivity(QrScanActivity::class.java, intent).setup().get()
        val buttons = ArrayList<View>()
        // The album button is found by its label; single() fails if no view, or more than one,
        // carries that text.
        scanner.window.decorView.findViewsWithText(buttons, scanner.getString(R.string.mx_scan_album), View.FIND_VIEWS_WITH_TEXT)
        buttons.single().performClick()
        // Peek leaves the pick request queued, and its intent is needed to answer it.
        val pick = shadowOf(scanner).peekNextStartedActivityForResult()
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Answers the pick with the temporary file's Uri, which the Gallery shadow then opens.
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The scanner must have finished after the pick, so the result read from its shadow is
        // final.
        assertEquals(true, scanner.isFinishing)
        return shadowOf(scanner)
    }
}
