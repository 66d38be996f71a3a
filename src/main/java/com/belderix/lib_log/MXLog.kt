/*
 * Front end for Log4a logging. Every call first checks that MXLogHelper.create has run and throws
 * IllegalStateException if it has not. Only d and i obey the enable flag and split long messages
 * into 2048-character pieces tagged tag[1], tag[2] and so on; w, e, println and flush pass
 * straight through.
 */
package com.belderix.lib_log

import com.miracle.lib_log4a.Log4a

object MXLog {

    /**
     * Copied once when MXLog is first accessed, so MXLogHelper.enableLog must be called before
     * then; later changes are not seen here.
     */
    private var enableLog = MXLogHelper.isEnableLog
    private const val TAG = "MXLog"

    private const val MAX_LENGTH = 2048

    private fun assertInit() {
        if (!MXLogHelper.isInit) {
            throw IllegalStateException(
                "must call MXLogHelper.create() in application first"
            )
        }
    }

    fun d(msg : String) {
        d(TAG, msg)
    }

    fun d(tag : String, msg : String) {
        assertInit()
        if (!enableLog) {
            return
        }

        // For a 4096-character message, the first pass logs 2048 characters as tag[1]. The
        // remaining 2048 are no longer over the limit, so they are logged as tag[2].
        if (msg.length > MAX_LENGTH) {
            var index = 0
            var message = msg
            while (message.length > MAX_LENGTH) {
                index += 1
                val logContent = message.substring(0, MAX_LENGTH)
                Log4a.d("$tag[$index]", logContent)
                message = message.substring(MAX_LENGTH)
            }
            index += 1
            Log4a.d("$tag[$index]", message)
        } else {
            Log4a.d(tag, msg)
        }
    }

    fun i(msg : String) {
        i(TAG, msg)
    }

    fun i(tag : String, msg : String) {
        assertInit()
        if (!enableLog) {
            return
        }

        if (msg.length > MAX_LENGTH) {
            var index = 0
            var message = msg
            while (message.length > MAX_LENGTH) {
                index += 1
                val logContent = message.substring(0, MAX_LENGTH)
                Log4a.i("$tag[$index]", logContent)
                message = message.substring(MAX_LENGTH)
            }
            index += 1
            Log4a.i("$tag[$index]", message)
        } else {
            Log4a.i(tag, msg)
        }
    }

    fun w(msg : String)
    {
        w(TAG, msg)
    }

    fun w(tag : String, msg : String)
    {
        w(tag, msg, null)
    }

    fun w(tag : String, msg : String, tr : Throwable?)
    {
        assertInit()
        Log4a.w(tag, msg, tr)
    }

    fun e(msg : String)
    {
        // Uses the literal "MXLog", which is the same value as TAG.
        e("MXLog", msg)
    }

    fun e(tag : String, msg : String)
    {
        e(tag, msg, null)
    }

    fun e(tag : String, msg : String, tr : Throwable?)
    {
        assertInit()
        Log4a.e(tag, msg, tr)
    }

    fun println(priority : Int, tag : String, message : String)
    {
        assertInit()
        Log4a.println(priority, tag, message)
    }

    fun flush()
    {
        assertInit()
        Log4a.flush()
    }
}
