/*
 * Stand-in for MobTech's MobSDK (com.mob), which no registry serves: it keeps the context it is started with and
 * whether the user granted its privacy policy, which MobPush (see pushsdk/MobPush.kt) waits for.
 */
package com.mob

import android.content.Context

object MobSDK {

    var context: Context? = null
        private set

    /** Whether the user agreed that the SDK may run; nothing registers before that. */
    var isPolicyGranted = false
        private set

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun submitPolicyGrantResult(granted: Boolean) {
        isPolicyGranted = granted
    }
}
