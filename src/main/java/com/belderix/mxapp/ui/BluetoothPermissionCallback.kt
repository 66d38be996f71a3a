/*
 * Receives the result of the Bluetooth permission request made by BluetoothDialogAction.
 */
package com.belderix.mxapp.ui

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

class BluetoothPermissionCallback(private val activity: MainActivity) : OnPermissionCallback {
    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
        // A partial grant does nothing; only a full grant re-runs checkPermissionAndStartMesh.
        if (all) {
            activity.checkPermissionAndStartMesh(true)
        }
    }

    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
        // Only a permanent denial opens the permission settings page for the denied permissions.
        if (never) {
            XXPermissions.startPermissionActivity(activity, permissions)
        }
    }
}
