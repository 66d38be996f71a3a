package com.belderix.mxapp.base.mesh

import com.belderix.lib_log.MXLog

/**
 * The result of a mesh call: the reply's map ("data": the reply bytes after the TID), or the failure.
 */
abstract class MapCallback {

    abstract fun onResult(result: Map<String, Any>)

    /** Logs the failure; callers add what they show. */
    open fun onError(callbackMsg: CallbackMsg) {
        MXLog.w("MapCallback", "mesh call failed: ${callbackMsg.code} ${callbackMsg.msg}")
    }
}
