/*
 * Stand-in for Huawei's scan kit analyzer options (see HmsScan.kt): whether the picture is a photo.
 */
package com.huawei.hms.ml.scan

class HmsScanAnalyzerOptions private constructor(val photoMode: Boolean) {

    class Creator {
        private var photoMode = false

        fun setPhotoMode(photoMode: Boolean): Creator = apply { this.photoMode = photoMode }

        fun create(): HmsScanAnalyzerOptions = HmsScanAnalyzerOptions(photoMode)
    }
}
