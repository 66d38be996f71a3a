/*
 * Stand-in for MobTech's push service MobPush (com.mob.pushsdk), which no registry serves and whose servers these
 * machines lack. Plain: once the policy is granted (MobSDK) the device gets a registration id, kept for the process;
 * the alias and the stopped state are kept; no message ever arrives.
 */
package com.mob.pushsdk

import com.mob.MobSDK
import java.util.UUID

object MobPush {

    private var registrationId: String? = null

    var alias: String = ""
        private set

    var isPushStopped = false
        private set

    /** Answers the device's registration id; before the policy is granted there is none, and no answer. */
    @JvmStatic
    fun getRegistrationId(callback: MobPushCallback<String>) {
        if (!MobSDK.isPolicyGranted) return
        val id = registrationId ?: UUID.randomUUID().toString().replace("-", "").also { registrationId = it }
        callback.onCallback(id)
    }

    @JvmStatic
    fun setAlias(alias: String) {
        // The alias is only kept here, while MobPush sends it to its servers, which push by it.
        this.alias = alias
    }

    @JvmStatic
    fun stopPush() {
        isPushStopped = true
    }

    @JvmStatic
    fun restartPush() {
        isPushStopped = false
    }
}

fun interface MobPushCallback<T> {
    fun onCallback(data: T)
}
