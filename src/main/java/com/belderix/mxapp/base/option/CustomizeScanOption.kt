package com.belderix.mxapp.base.option

/** The app's own scan screen: a shaded frame in the middle, with the hint below it. */
class CustomizeScanOption : ScanOptions {
    override val isShowScanFrame = true
}
