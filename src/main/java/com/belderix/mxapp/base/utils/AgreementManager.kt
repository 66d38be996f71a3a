/*
 * Keeps one flag in the default MMKV store recording the agreement answer, and keeps the agreement
 * dialog from being shown over an activity that is already closing.
 */
package com.belderix.mxapp.base.utils

import android.app.Activity
import com.tencent.mmkv.MMKV

/** Whether the user has accepted the user agreement and privacy policy; AgreementDialog keeps the answer. */
object AgreementManager {

    private const val KEY_AGREE = "agreement.agree"

    /**
     * False until agree() has run once on this install.
     */
    fun isAgree(): Boolean = MMKV.defaultMMKV().decodeBool(KEY_AGREE, false)

    fun agree() {
        MMKV.defaultMMKV().encode(KEY_AGREE, true)
    }
}

/** Runs show, which builds and shows the agreement dialog, unless the activity is already closing. */
fun Activity.showAgreementDialog(show: () -> Unit) {
    if (!isFinishing) show()
}
