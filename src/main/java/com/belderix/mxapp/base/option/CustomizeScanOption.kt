package com.belderix.mxapp.base.option

/** The scanner's default look: a scan frame with the screen shaded around it. */
class CustomizeScanOption(override val isShowScanFrame: Boolean = true) : ScanOptions
