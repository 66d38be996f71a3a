/*
 * Checks the permissions and system switches that a Bluetooth mesh scan depends on, and opens the
 * system settings screens for turning Bluetooth or location on.
 */
package com.belderix.mxapp.base.utils

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat

/** What a Bluetooth mesh scan needs: the permissions it asks for and the switches it needs turned on. */
object PermissionUtil {

    /**
     * Reports (location permission granted, location on, Bluetooth permission granted, Bluetooth on). From
     * Android 12 on, scanning needs no location (except on HarmonyOS), so both location answers are then true.
     */
    fun checkFindBlePermission(context: Context, result: (Boolean, Boolean, Boolean, Boolean) -> Unit) {
        // needLocation decides both location answers: when it is false, they are reported as true
        // without asking the system.
        val needLocation = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || AppUtil.isHarmonyOs()
        val locationGranted = !needLocation || granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val locationOn = !needLocation || locationManager.isLocationEnabled
        // && binds tighter than ||, so before Android 12 this is true outright, and from 12 on
        // both scan and connect must be granted.
        val bluetoothGranted = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            granted(context, Manifest.permission.BLUETOOTH_SCAN) && granted(context, Manifest.permission.BLUETOOTH_CONNECT)
        // A device without a Bluetooth adapter reports Bluetooth as off.
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        result(locationGranted, locationOn, bluetoothGranted, adapter?.isEnabled == true)
    }

    /**
     * Only opens the settings screen; no result comes back, so the caller must check again
     * afterwards.
     */
    fun remindStartBlueService(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
    }

    fun remindStartLocateService(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    private fun granted(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
