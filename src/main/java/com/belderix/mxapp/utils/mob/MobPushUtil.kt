/*
 * Thin wrappers around MobSDK and MobPush: init at app start, then restart, stop, alias binding
 * and registration-id lookup. Each passes straight through, except getClientId, which also logs
 * the id.
 */
package com.belderix.mxapp.utils.mob

import android.app.Application
import com.belderix.lib_log.MXLog
import com.mob.MobSDK
import com.mob.pushsdk.MobPush

/** The push service: started with the app, registered once the user agrees (see LoginGuideActivity). */
object MobPushUtil {

    private const val TAG = "MobPushUtil"

    fun initMobPush(app: Application) {
        MobSDK.init(app)
    }

    fun reStartMobPush() {
        MobPush.restartPush()
    }

    fun stopMobPush() {
        MobPush.stopPush()
    }

    /** Binds the signed-in account to this device's pushes; an empty alias unbinds it. */
    fun setAlias(alias: String) {
        MobPush.setAlias(alias)
    }

    /** Answers this device's push registration id, once the service has one. */
    fun getClientId(callback: (String) -> Unit) {
        // The id arrives through MobPush's callback, not as a return value; it is logged under TAG
        // and then handed to callback unchanged.
        MobPush.getRegistrationId { id ->
            MXLog.d(TAG, "push registration id: $id")
            callback(id)
        }
    }
}
