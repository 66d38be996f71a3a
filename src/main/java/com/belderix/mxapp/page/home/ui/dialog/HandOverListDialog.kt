/*
 * Builds a list dialog from the home's members and passes the chosen member to onPick after
 * dismissing the dialog. The labels and the click index both come from candidates in the same
 * order, so which always maps back to the member whose name was tapped. A member with an empty
 * name shows their account instead.
 */
package com.belderix.mxapp.page.home.ui.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.belderix.lib.api.device.bean.MemberBean
import com.belderix.mxapp.page.home.R

/** Lists the home's members but its owner; the member picked is the one the home is handed over to. */
class HandOverListDialog(
    private val context: Context,
    members: List<MemberBean>,
    private val onPick: (MemberBean) -> Unit
) {
    private val candidates = members.filter { it.role != 0 }

    fun create(): AlertDialog = AlertDialog.Builder(context)
        .setTitle(R.string.mx_role_hand_over)
        .setItems(candidates.map { it.name.ifEmpty { it.account } }.toTypedArray()) { dialog, which ->
            dialog.dismiss()
            onPick(candidates[which])
        }
        .setNegativeButton(R.string.mx_cancel, null)
        .create()
}
