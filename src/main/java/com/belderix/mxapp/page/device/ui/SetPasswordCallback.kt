/*
 * Mesh callback for the gateway password write. A result with a "data" key stores the password on
 * the activity and shows it; an error toasts a failure. Both paths hide the loading that
 * GatewayPasswordAction showed.
 */
package com.belderix.mxapp.page.device.ui

import com.belderix.mxapp.base.mesh.CallbackMsg
import com.belderix.mxapp.base.mesh.MapCallback
import com.belderix.mxapp.page.device.R

/**
 * SetPassword callback.
 *
 * Result callback for setting the gateway password on the mesh device.
 */
internal class SetPasswordCallback(
    private val activity: DeviceDetailActivity,
    private val password: String,
) : MapCallback() {

    override fun onResult(result: Map<String, Any>) {
        // A result without "data" changes nothing and leaves the loading indicator showing.
        if (result.containsKey("data")) {
            activity.hacPassword = password
            activity.binding.itemHasPassword.setDescribeText(activity.hacPassword!!)
            val toastText = activity.getString(R.string.mx_set_gateway_password_success)
            activity.showToast(toastText)
            activity.dismissLoading()
        }
    }

    override fun onError(callbackMsg: CallbackMsg) {
        super.onError(callbackMsg)
        val toastText = activity.getString(R.string.mx_set_gateway_password_fail)
        activity.showToast(toastText)
        activity.dismissLoading()
    }
}
