/*
 * Confirm action of the gateway password dialog. It checks the entered password and, if it passes,
 * sends it to the mesh device; SetPasswordCallback reports the outcome.
 */
package com.belderix.mxapp.page.device.ui

import androidx.appcompat.app.AlertDialog
import com.belderix.lib_utils.ByteUtil
import com.belderix.mxapp.base.mesh.MeshSDKManage
import com.belderix.mxapp.page.device.R

internal class GatewayPasswordAction(
    private val activity: DeviceDetailActivity,
) : (AlertDialog, String?) -> Unit {
    override fun invoke(dialog: AlertDialog, pwd: String?) {
        // Accepts 6 to 32 characters, so a 5-character entry only shows the invalid toast and
        // leaves the dialog open.
        if (pwd.isNullOrEmpty() || pwd.length < 6 || pwd.length > 32) {
            val toastText = activity.getString(R.string.mx_gateway_password_invalid)
            activity.showToast(toastText)
        } else {
            // Loading is shown before the send, and SetPasswordCallback dismisses it.
            dialog.cancel()
            activity.showLoading()
            val hex = ByteUtil.bytesToHexString(pwd.toByteArray())
            // message: "1A00" prefix followed by the hex-encoded password
            MeshSDKManage.setMsg(
                activity.deviceInfo!!.uuid,
                "1A00" + hex,
                SetPasswordCallback(activity, pwd),
            )
        }
    }
}
