package com.belderix.mxapp.base.utils

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.belderix.mxapp.base.activity.QrScanActivity
import com.belderix.mxapp.base.option.ScanOptions

/** Opens the code scanner; its result comes back to the launcher ("value" and "scan.result"). */
object ScanManager {

    /** The scanner's look; null gives the default (CustomizeScanOption). */
    var scanOption: ScanOptions? = null

    fun startScan(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(activity, QrScanActivity::class.java))
    }
}
