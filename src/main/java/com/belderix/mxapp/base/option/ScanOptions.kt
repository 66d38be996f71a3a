package com.belderix.mxapp.base.option

/** How the scan screen looks. */
interface ScanOptions {
    /** Whether the screen shades all but a scan frame in its middle, with a hint below the frame. */
    val isShowScanFrame: Boolean
}
