/*
 * Shows short or long toasts with the given text on the given context.
 */
package com.belderix.mxapp.base.utils

import android.content.Context
import android.widget.Toast

object ToastUtil {

    fun showToast(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    fun showLongToast(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }
}
