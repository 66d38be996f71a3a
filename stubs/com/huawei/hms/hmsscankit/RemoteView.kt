/*
 * Stand-in for Huawei's scan kit camera preview RemoteView (see ml/scan/HmsScan.kt). The camera is a device these
 * machines lack: the preview stays dark and reports no code; the torch is only a switch.
 */
package com.huawei.hms.hmsscankit

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.widget.FrameLayout
import com.huawei.hms.ml.scan.HmsScan

class RemoteView private constructor(activity: Activity, val boundingBox: Rect?, val formats: IntArray) : FrameLayout(activity) {

    private var resultCallback: OnResultCallback? = null
    private var errorCallback: OnErrorCallback? = null

    /** Whether the torch is on. */
    var lightStatus = false
        private set

    init {
        setBackgroundColor(Color.BLACK)
    }

    fun setOnResultCallback(callback: OnResultCallback) {
        resultCallback = callback
    }

    fun setOnErrorCallback(callback: OnErrorCallback) {
        errorCallback = callback
    }

    fun switchLight(): Boolean {
        lightStatus = !lightStatus
        return lightStatus
    }

    fun onCreate(savedInstanceState: Bundle?) {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}

    class Builder {
        private var activity: Activity? = null
        private var boundingBox: Rect? = null
        private var formats = IntArray(0)

        fun setContext(activity: Activity): Builder = apply { this.activity = activity }

        fun setBoundingBox(rect: Rect): Builder = apply { boundingBox = rect }

        fun setContinuouslyScan(continuously: Boolean): Builder = this

        fun setFormat(vararg formats: Int): Builder = apply { this.formats = formats }

        fun build(): RemoteView = RemoteView(checkNotNull(activity), boundingBox, formats)
    }

    fun interface OnResultCallback {
        fun onResult(result: Array<HmsScan?>?)
    }

    fun interface OnErrorCallback {
        fun onError(code: Int)
    }
}
