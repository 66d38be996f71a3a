package com.belderix.mxapp.ui

/**
 * toast
 * @param msg String?
 */
fun MainActivity.downloadApkToast(msg: String?) {
    // A null msg is shown as the text "null", since toString() accepts null.
    showToast(msg.toString())
}
