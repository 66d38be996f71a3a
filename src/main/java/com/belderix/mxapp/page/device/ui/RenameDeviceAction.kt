/*
 * After validation, stores the trimmed name on the activity, asks the view model to save it, and
 * passes each state of the returned flow to NetStateHandler.
 */
package com.belderix.mxapp.page.device.ui

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.page.device.R
import kotlinx.coroutines.launch

/**
 * Confirm action of the rename dialog: validates the entered name and saves it as the device name.
 */
internal class RenameDeviceAction(
    private val activity: DeviceDetailActivity,
) : (AlertDialog, String?) -> Unit {
    override fun invoke(dialog: AlertDialog, userName: String?) {
        if (userName.isNullOrBlank()) {
            val toast = activity.getString(R.string.mx_no_input)
            ToastUtil.showToast(activity, toast)
        } else if (userName.length > 15) {
            val toast = activity.getString(R.string.mx_name_invalid)
            ToastUtil.showToast(activity, toast)
        } else {
            dialog.dismiss()
            activity.editName = userName.trim()
            // When iotId is null nothing is sent, but the dialog is already dismissed and editName
            // updated.
            activity.iotId?.let {
                activity.vm.setDeviceName(it, activity.editName!!)
            }?.let { f ->
                val action = NetStateHandler(activity, activity, activity)
                activity.lifecycleScope.launch {
                    // Collects while the activity is at least CREATED and stops when it is
                    // destroyed.
                    activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
                        f.collect { state -> action(state) }
                    }
                }
            }
        }
    }
}
