/*
 * Puts plain text on the system clipboard, using the text itself as the clip's label.
 */
package com.belderix.mxapp.base.utils

import android.content.ClipData
import android.content.Context

object ClipboardManager {

    fun setTextToClip(context: Context, text: String) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText(text, text))
    }
}
