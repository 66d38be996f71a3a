/*
 * Starts the QR scan screen through a launcher the caller has already registered, so the scan
 * result arrives in that launcher's callback.
 */
package com.belderix.mxapp.base.utils

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.belderix.mxapp.base.activity.QrScanActivity
import com.belderix.mxapp.base.option.ScanOptions

/** Opens the QR scan screen, whose result comes back to the launcher. */
object ScanManager {

    /** How the scan screen looks; null gives its default. */
    var scanOption: ScanOptions? = null

    fun startScan(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(activity, QrScanActivity::class.java))
    }
}
