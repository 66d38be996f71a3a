/*
 * Holds the current home's role in memory and shows the notices that block actions by role, each
 * as a tips dialog whose right button only closes it.
 */
package com.belderix.mxapp.base.utils

import android.content.Context
import com.belderix.mxapp.base.R
import com.belderix.mxapp.base.dialog.MXDialog

/**
 * The signed-in account's role in the current home: 0 owner, 1 administrator, 2 user (member). A user may look but
 * not change; the dialogs tell them so.
 */
object RoleManager {

    private const val ROLE_USER = 2

    /** Set when the current home is parsed; -1 when no home is loaded. */
    var CURRENT_HOME_ROLE: Int = -1

    /**
     * Only role 2 counts; owner, administrator and the unloaded -1 all give false.
     */
    fun isUser(): Boolean = CURRENT_HOME_ROLE == ROLE_USER

    /** Tells a user that the action needs the owner or an administrator; type 1 names devices and groups. */
    fun showDialog(context: Context, type: Int = 0) {
        // Any type other than 1 shows the general no-permission text, the same one showUserDialog
        // uses.
        show(context, if (type == 1) R.string.mx_role_user_no_device else R.string.mx_role_user_no_permission)
    }

    /** Tells the account that only the home's owner may do this. */
    fun showOwnerDialog(context: Context) {
        show(context, R.string.mx_role_owner_only)
    }

    /** Tells the account that a user (member) may not do this. */
    fun showUserDialog(context: Context) {
        show(context, R.string.mx_role_user_no_permission)
    }

    fun clearAll() {
        // Restores the no-home value, so isUser stays false until a home is parsed again.
        CURRENT_HOME_ROLE = -1
    }

    private fun show(context: Context, content: Int) {
        MXDialog.Builder(context)
            .title(context.getString(R.string.mx_tips))
            .content(context.getString(content))
            .leftButton(null)
            .rightButton(context.getString(R.string.mx_i_know)) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }
}
