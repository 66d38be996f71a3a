/*
 * Stand-in for XXPermissions (com.hjq.permissions), which no registry serves: a request answers from the platform's
 * permission state (granted or not, as the system holds it) without showing a prompt; the settings page opens as an
 * activity of the system's.
 */
package com.hjq.permissions

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat

class XXPermissions private constructor(private val context: Context) {

    private val permissions = ArrayList<String>()

    fun permission(vararg permissions: String): XXPermissions = apply { this.permissions.addAll(permissions) }

    /** Reports the granted permissions (and whether that is all of them), then the denied ones. */
    fun request(callback: OnPermissionCallback) {
        val (granted, denied) = permissions.partition { isGranted(context, it) }
        if (granted.isNotEmpty()) callback.onGranted(granted.toMutableList(), denied.isEmpty())
        // doNotAskAgain is always false here, while XXPermissions passes true for permissions the
        // user denied for good.
        if (denied.isNotEmpty()) callback.onDenied(denied.toMutableList(), false)
    }

    companion object {
        @JvmStatic
        fun with(context: Context): XXPermissions = XXPermissions(context)

        @JvmStatic
        fun isGranted(context: Context, permission: String): Boolean =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        /** Opens the app's page in the system settings, where the user grants what was denied. */
        @JvmStatic
        fun startPermissionActivity(context: Context, permissions: List<String>) {
            // The permissions are ignored here, while XXPermissions uses them to pick which
            // settings page to open.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}

interface OnPermissionCallback {
    fun onGranted(permissions: MutableList<String>, allGranted: Boolean)

    fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {}
}

object Permission {
    const val CAMERA = "android.permission.CAMERA"
}
