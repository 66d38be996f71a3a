/*
 * Confirm action for the location prompt dialog: it closes the dialog, then calls
 * PermissionUtil.remindStartLocateService if permission was already granted, or else requests fine
 * and coarse location.
 */
package com.belderix.mxapp.ui

import androidx.appcompat.app.AlertDialog

import com.hjq.permissions.XXPermissions
import com.belderix.mxapp.base.utils.PermissionUtil

class LocalDialogAction(
    private val isGrantedLocationPermission: Boolean,
    private val activity: MainActivity
) : (AlertDialog, String?) -> Unit {
        override fun invoke(dialog: AlertDialog, content : String?) {
        dialog.dismiss()
            if (isGrantedLocationPermission) {
                PermissionUtil.remindStartLocateService(activity)
            } else {
                // The outcome goes to LocalPermissionCallback, which re-runs the mesh start check
                // on a full grant.
                XXPermissions.with(activity).permission(
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION"
                ).request(LocalPermissionCallback(activity))
            }
    }
}
