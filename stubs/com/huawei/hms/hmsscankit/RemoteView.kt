/*
 * Stand-in for Huawei's scan kit (not served): the camera preview that reads codes as it films. The camera is a
 * device this host lacks, so the preview is a plain dark placeholder that films nothing and reports no code; the
 * torch is a switch that only keeps its state. Codes in pictures are read by ScanUtil.
 */
package com.huawei.hms.hmsscankit

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.huawei.hms.ml.scan.HmsScan

class RemoteView private constructor(activity: Activity) : FrameLayout(activity) {

    fun interface OnResultCallback {
        fun onResult(result: Array<HmsScan?>?)
    }

    fun interface OnErrorCallback {
        fun onError(errorCode: Int)
    }

    /** Whether the torch is on. */
    var lightStatus = false
        private set

    init {
        setBackgroundColor(Color.DKGRAY)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    // With no camera, no frame is read: neither a result nor an error ever comes.
    fun setOnResultCallback(callback: OnResultCallback) {}
    fun setOnErrorCallback(callback: OnErrorCallback) {}

    fun switchLight() {
        lightStatus = !lightStatus
    }

    // The screen's lifecycle: a camera would open, film and close here.
    fun onCreate(savedInstanceState: Bundle?) {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}

    /** Sets the preview up; the area, formats and continuous mode would steer the camera's reading. */
    class Builder {
        private var activity: Activity? = null

        fun setContext(activity: Activity): Builder = apply { this.activity = activity }

        fun setBoundingBox(rect: Rect): Builder = this

        fun setContinuouslyScan(continuously: Boolean): Builder = this

        fun setFormat(format: Int, vararg formats: Int): Builder = this

        fun build() = RemoteView(checkNotNull(activity) { "setContext first" })
    }
}
