/*
 * Handles the dialog's confirm action. Blank text or text that is too long produces a toast and
 * leaves the dialog open; otherwise the trimmed text and the property list create or update a
 * template, and the dialog is closed.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.appcompat.app.AlertDialog

import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.page.scene.R

internal class LightTemplateManagerActivityShowBoardConfirm(
    private val activity: LightTemplateManagerActivity,
    private val id: Int,
    private val list: List<PropertyBean>,
) : (AlertDialog, String?) -> Unit {
    override fun invoke(
        alert: AlertDialog,
        content: String?,
    ) {
        if (content.isNullOrBlank()) {
            activity.showToast(
                activity.getString(R.string.mx_no_input)
            )
            return
        }
        // The length is checked before trimming, so "  lamp  " counts as 8 characters but is saved
        // as "lamp".
        if (content.length > 15) {
            activity.showToast(
                activity.getString(R.string.mx_name_invalid)
            )
            return
        }
        // An id of -1 means a new template is being created
        if (id == -1) {
            activity.createTemplate(content.trim(), list)
        } else {
            activity.updateTemplate(id, content.trim(), list)
        }
        alert.dismiss()
    }
}
