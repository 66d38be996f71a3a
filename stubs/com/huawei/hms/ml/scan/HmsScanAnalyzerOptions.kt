/*
 * Stand-in for Huawei's scan kit (not served): how ScanUtil reads a picture (see hmsscankit/ScanUtil.kt).
 */
package com.huawei.hms.ml.scan

class HmsScanAnalyzerOptions private constructor(
    /** A photo (from the gallery) rather than a camera frame: read it more thoroughly. */
    val photoMode: Boolean,
) {
    /**
     * Unlike Huawei's Creator, this one has no setHmsScanTypes.
     */
    class Creator {
        private var photoMode = false

        fun setPhotoMode(photoMode: Boolean): Creator = apply { this.photoMode = photoMode }

        fun create() = HmsScanAnalyzerOptions(photoMode)
    }
}
