package com.belderix.mxapp.page.room.ui

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.belderix.lib.api.device.bean.MemberBean
import com.belderix.mxapp.page.room.R

/**
 * Asks which of the home's members (users, role 2) may use the new room; confirm hands on the members chosen.
 * setDate may come after show(): the list is read when the dialog is built.
 */
class HomeMemberDialog(private val onConfirm: (List<MemberBean>) -> Unit = {}) : DialogFragment() {

    private val members = ArrayList<MemberBean>()

    fun setDate(list: List<MemberBean>) {
        members.clear()
        members.addAll(list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored by the system, the dialog has lost what its screen handed it, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val checked = BooleanArray(members.size)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.mx_room_member_title)
            .setMultiChoiceItems(members.map { it.name }.toTypedArray(), checked) { _, which, isChecked ->
                checked[which] = isChecked
            }
            .setNegativeButton(R.string.mx_cancel, null)
            .setPositiveButton(R.string.mx_confirm) { _, _ -> onConfirm(members.filterIndexed { i, _ -> checked[i] }) }
            .create()
    }
}
