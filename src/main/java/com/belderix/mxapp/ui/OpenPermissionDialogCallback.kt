/*
 * Starts the QR scan through ScanManager with the activity's result launcher once every requested
 * permission is granted.
 */
package com.belderix.mxapp.ui

import com.hjq.permissions.OnPermissionCallback
import com.belderix.mxapp.base.utils.ScanManager

class OpenPermissionDialogCallback(private val activity: MainActivity) : OnPermissionCallback {
    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
        if (all) {
            ScanManager.startScan(activity, activity.scanQRCodeResultLaunch)
        }
    }

    /**
     * Any denial, permanent or not, is ignored, so no scan starts.
     */
    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
    }
}
