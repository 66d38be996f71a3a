package com.belderix.mxapp.base.option

/** How the code scanner looks: whether it shades the screen around its scan frame. */
interface ScanOptions {
    val isShowScanFrame: Boolean
}
