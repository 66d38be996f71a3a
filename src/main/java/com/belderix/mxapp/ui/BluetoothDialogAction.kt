/*
 * Confirm action for the Bluetooth prompt dialog: it closes the dialog, then calls
 * PermissionUtil.remindStartBlueService if permission was already granted, or else requests the
 * three Bluetooth permissions.
 */
package com.belderix.mxapp.ui

import androidx.appcompat.app.AlertDialog

import com.hjq.permissions.XXPermissions
import com.belderix.mxapp.base.utils.PermissionUtil

class BluetoothDialogAction(private val isGrantedBluePermission: Boolean, private val activity: MainActivity) : (AlertDialog, String?) -> Unit {
    override fun invoke(dialog: AlertDialog, content : String?) {
        dialog.dismiss()
        if (isGrantedBluePermission) {
            PermissionUtil.remindStartBlueService(activity)
        } else {
            // The outcome goes to BluetoothPermissionCallback, which re-runs the mesh start check
            // on a full grant.
            XXPermissions.with(activity).permission(
                "android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_CONNECT",
                "android.permission.BLUETOOTH_ADVERTISE"
            ).request(BluetoothPermissionCallback(activity))
        }
    }
}
