/*
 * Builds a titled MXDialog whose content is the text stored by setToastContent, with a right
 * button that only closes it. The text is read in onCreateDialog, so it must be set before the
 * dialog is shown. If it is never set, the content is empty.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.app.Dialog
import android.os.Bundle
import com.belderix.mxapp.base.dialog.MXDialog
import com.belderix.mxapp.page.scene.R

/** Tells the user why the scene page refuses what they asked (setToastContent), until they close it. */
class ToastDialog : BaseDialogFragment() {

    private var content = ""

    fun setToastContent(content: String) {
        this.content = content
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = MXDialog.Builder(requireContext())
        .title(getString(R.string.mx_tips))
        .content(content)
        .leftButton(null)
        .rightButton(getString(R.string.mx_i_know)) { dialog, _ -> dialog.dismiss() }
        .create()
}
