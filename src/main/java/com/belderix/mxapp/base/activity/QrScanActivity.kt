/*
 * Camera scanning screen built on the HMS ScanKit RemoteView, limited to QR and DataMatrix codes
 * inside a centered square region. createRemoteView computes that region once and uses it both as
 * the scanner's bounding box and to lay out the dimmed frame, hint text and moving scan line over
 * the camera view. Results from the camera callback, or from a gallery image picked via the photo
 * button, go through postScanResult, which sets RESULT_OK and finishes. getLayoutView must run
 * first, since it initialises the binding that every other view method adds to.
 */
package com.belderix.mxapp.base.activity

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.belderix.mxapp.base.R
import com.belderix.mxapp.base.bean.ScanResult
import com.belderix.mxapp.base.databinding.ActivityScanBinding
import com.belderix.mxapp.base.option.CustomizeScanOption
import com.belderix.mxapp.base.option.ScanOptions
import com.belderix.mxapp.base.utils.ScanManager
import java.io.IOException

class QrScanActivity : ScanBaseActivity() {
    private lateinit var binding: ActivityScanBinding
    override fun getLayoutView(): View {
        binding = ActivityScanBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getScanOption(): ScanOptions {
        // Uses the option stored in ScanManager when one is set, otherwise a default
        // CustomizeScanOption.
        return ScanManager.scanOption ?: CustomizeScanOption()
    }

    override fun getParentView(): ViewGroup = binding.root

    //创建扫码界面，设置扫码等相关参数
    override fun createRemoteView(savedInstanceState: Bundle?): RemoteView {
        //设置扫描区域
        val mScanRect = buildScanRegion()
        val builder: RemoteView.Builder = RemoteView.Builder().setContext(this).setBoundingBox(mScanRect)
        builder.setContinuouslyScan(true)
        // 设置扫描格式，sdk内部将只会开启设置的特定码制扫描
        builder.setFormat(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE)
        val remoteView = builder.build()
        // Only the first decoded code is reported; a null or empty result is passed on as null,
        // which postScanResult turns into an empty value.
        remoteView.setOnResultCallback {
            if (it == null || it.isEmpty() || it[0] == null) {
                postScanResult(null)
            } else {
                postScanResult(it[0])
            }
        }
        // Errors are only printed to standard output; no result is set and the activity stays
        // open.
        remoteView.setOnErrorCallback {
            val errorData = "cxk  setOnErrorCallback $it"
            println(errorData)
        }
        //必须调用remoteView 的生命周期
        remoteView.onCreate(savedInstanceState)
        // The camera view is added before the frame, text and scan line, so those overlays, added
        // later, draw on top of it.
        binding.root.addView(remoteView)
        createScanFrame(mScanRect)
        createTextView(mScanRect)
        createScanAnimation(mScanRect)
        return remoteView
    }

    override fun backClickCallback(): (View) -> Unit = {
        finish()
    }

    override fun photoClickCallback(): (View) -> Unit = {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(intent, REQUEST_CODE_PHOTO)
    }

    /**
     * Toggles the torch and returns its state read after the toggle, so the button sees the new
     * state.
     */
    override fun lightClickCallback(): (View) -> Boolean = {
        remoteView.switchLight()
        remoteView.lightStatus
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful pick with REQUEST_CODE_PHOTO is handled; a cancelled pick leaves the
        // scanner open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PHOTO) {
                // The picked image is decoded in photo mode. If reading the bitmap throws
                // IOException, only the stack trace is printed and the activity stays open without
                // a result.
                try {
                    val bmp: Bitmap? = MediaStore.Images.Media.getBitmap(contentResolver, data?.data)
                    val result = ScanUtil.decodeWithBitmap(
                        this,
                        bmp,
                        HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create()
                    )
                    if (result == null || result.isEmpty() || result[0] == null) {
                        postScanResult(null)
                    } else {
                        postScanResult(result[0])
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    // 回传扫码结果 ret HmsScan对象
    private fun postScanResult(ret: HmsScan?) {
        // A failed scan still returns RESULT_OK, with value set to an empty string and no
        // scan.result extra, so callers must check for an empty value.
        if (ret == null) {
            val intent = Intent()
            intent.putExtra("value", "")
            setResult(Activity.RESULT_OK, intent)
            finish()
            return
        }
        // Copies the HmsScan fields into ScanResult, which is sent whole under scan.result
        // alongside the raw text under value.
        val obj = ScanResult(ret.originalValue, ret.originalBitmap, ret.scanType,
            ret.scanTypeForm, ret.showResult, ret.zoomValue, ret.originValueByte)
        val intent = Intent()
        intent.putExtra("value", obj.originValue)
        intent.putExtra("scan.result", obj)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        /**
         * These select which of the four shadow strips createShadowView builds.
         */
        private const val TOP = 0
        private const val LEFT = 1
        private const val RIGHT = 2
        private const val BOTTOM = 3
        private const val REQUEST_CODE_PHOTO = 0x1001
    }

    private fun buildScanRegion(): Rect {
        val metrics = resources.displayMetrics.density
        val width = resources.displayMetrics.widthPixels
        val height = resources.displayMetrics.heightPixels
        // Square of 260 dp centered on the screen. With density 3 and 1080 x 2340 pixels: scanSize
        // 780, left 150, right 930, top 780, bottom 1560.
        val scanSize = (260 * metrics).toInt()
        val scanRect = Rect()
        val left = width / 2 - scanSize / 2
        val top = height / 2 - scanSize / 2
        scanRect.left = left
        scanRect.right = width / 2 + scanSize / 2
        scanRect.top = top
        scanRect.bottom = height / 2 + scanSize / 2
        return scanRect
    }

    private fun createScanFrame(scanRect: Rect) {
        // With the frame hidden, no shadow strips are added, and createTextView switches to its
        // corner title layout.
        if (scanOption.isShowScanFrame.not()) {
            return
        }
        createShadowView(TOP, scanRect)
        createShadowView(LEFT, scanRect)
        createShadowView(RIGHT, scanRect)
        createShadowView(BOTTOM, scanRect)
    }

    /**
     * The four strips tile the screen around the scan region without overlapping: full-width
     * strips above and below, and side strips of the region's height. With the example region, the
     * top strip is 780 px tall, each side strip is 150 x 780 at top margin 780, and the bottom
     * strip is 780 px tall starting at 1560.
     */
    private fun createShadowView(location: Int, scanRect: Rect) {
        val shadow = View(this)
        // Black at alpha 90 of 255, a light dim.
        shadow.setBackgroundColor(Color.argb(90, 0, 0, 0))
        if (location == TOP) {
            val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, scanRect.top)
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            binding.root.addView(shadow, params)
        } else if (location == LEFT) {
            val params = ConstraintLayout.LayoutParams(scanRect.left, scanRect.bottom - scanRect.top)
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.topMargin = scanRect.top
            binding.root.addView(shadow, params)
        } else if (location == RIGHT) {
            // The right strip reuses scanRect.left as its width, relying on the region being
            // centered so both side gaps are equal.
            val params = ConstraintLayout.LayoutParams(scanRect.left, scanRect.bottom - scanRect.top)
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.topMargin = scanRect.top
            binding.root.addView(shadow, params)
        } else if (location == BOTTOM) {
            val height = resources.displayMetrics.heightPixels
            val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                height - scanRect.bottom)
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.topMargin = scanRect.bottom
            binding.root.addView(shadow, params)
        }
    }

    private fun createTextView(scanRect: Rect) {
        val textView = TextView(this)
        textView.setTextColor(Color.WHITE)
        textView.gravity = Gravity.CENTER
        val metrics = resources.displayMetrics.density
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT)
        // With the frame shown, the hint sits centered 40 raw pixels below the region; otherwise a
        // title is placed 14 dp from the top and 63 dp from the left. The textSize values are in
        // sp.
        if (scanOption.isShowScanFrame) {
            textView.text = getString(R.string.mx_scan_des)
            textView.textSize = 16f
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            params.topMargin = scanRect.bottom + 40
        } else {
            textView.text = "扫一扫"
            textView.textSize = 20f
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            params.topMargin = (14 * metrics).toInt()
            params.leftMargin = (63 * metrics).toInt()
        }
        binding.root.addView(textView, params)
    }

    private fun createScanAnimation(scanRect: Rect) {
        val scanLine = ImageView(this)
        scanLine.setImageDrawable(getDrawable(R.drawable.scankit_scan_tail))
        val metrics = resources.displayMetrics.density
        scanLine.scaleType = ImageView.ScaleType.FIT_XY
        // The line spans the region's width and is 40 dp tall, starting at the region's top-left
        // corner.
        val params = ConstraintLayout.LayoutParams(scanRect.right - scanRect.left,
            (40 * metrics).toInt())
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        params.topMargin = scanRect.top
        params.leftMargin = scanRect.left
        binding.root.addView(scanLine, params)
        // Moves the line down by the region's height, 780 px in the example, over 2000 ms, then
        // jumps back to the top and repeats forever.
        val translateAnimation = TranslateAnimation(
            TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f,
            TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
            (scanRect.bottom - scanRect.top).toFloat()
        )
        translateAnimation.duration = 2000
        translateAnimation.repeatCount = ValueAnimator.INFINITE
        translateAnimation.repeatMode = ValueAnimator.RESTART
        // The interpolator t * t starts slow and speeds up; halfway through the time, the line has
        // covered a quarter of the distance.
        translateAnimation.setInterpolator { it * it }
        scanLine.startAnimation(translateAnimation)
    }
}
