/*
 * Builds its dialog through MXDialog with a text field, prefilled from the argument "message" when
 * editing. The confirm check trims the input and keeps the dialog open with a toast when nothing
 * remains. Only after that does it dismiss and route the text. currentType is saved across
 * recreation because a recreated fragment comes back through the no-argument constructor with the
 * default type -1.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.base.bean.ParamsBean
import com.belderix.mxapp.base.dialog.MXDialog
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.ui.activity.SelectActionActivity

/**
 * Asks for the text of a notification that an automation sends ("mx/action/message/push"). Opened with type 10 to
 * change the one at argument "position" (its text in "message"), it hands the new text back as the fragment result
 * REQUEST_KEY (position, message); otherwise the new action goes to the automation page and the action picker it was
 * opened from closes.
 */
class CreateNotificationDialog(private val type: Int = -1) : BaseDialogFragment() {

    companion object {
        const val REQUEST_KEY = "CreateNotificationDialog"
    }

    private var currentType = type

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let { currentType = it.getInt("type", type) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("type", currentType)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = MXDialog.Builder(requireContext())
        .title(getString(R.string.mx_send_notification))
        .edittextHint(getString(R.string.mx_scene_send_notification_des))
        .edittextText(arguments?.getString("message"))
        .leftButton(getString(R.string.mx_cancel)) { dialog, _ -> dialog.dismiss() }
        .rightButton(getString(R.string.mx_confirm)) { dialog, input ->
            val message = input?.trim()
            // Example: the input "   " trims to empty, so the toast shows and the dialog stays
            // open.
            if (message.isNullOrEmpty()) {
                ToastUtil.showToast(requireContext(), getString(R.string.mx_no_input))
                return@rightButton
            }
            // Dismissed before routing, so the dialog is gone whichever way the text goes.
            dialog.dismiss()
            if (currentType == 10) {
                // position is stored as null when the dialog was shown without arguments.
                parentFragmentManager.setFragmentResult(
                    REQUEST_KEY, bundleOf("position" to arguments?.getInt("position"), "message" to message)
                )
            } else {
                MxRouter.build("/page/scene/CreateAutoSceneActivity").withParcelableArrayList(
                    "scene.item.list", arrayListOf(ItemsBean("mx/action/message/push", ParamsBean(message = message)))
                ).navigation(requireContext())
                // Only a SelectActionActivity host is closed; from any other host the automation
                // page opens on top of it.
                if (requireActivity() is SelectActionActivity) requireActivity().finish()
            }
        }
        .create()
}
