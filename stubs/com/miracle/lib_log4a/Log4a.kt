/*
 * Stand-in for Log4a (com.miracle.lib_log4a), which no registry serves: the members the app calls, writing to the
 * Android log and to a log file through the appenders it is given.
 */
package com.miracle.lib_log4a

import android.util.Log
import com.miracle.lib_log4a.logger.Logger

object Log4a {

    private var logger: Logger? = null

    fun setLogger(logger: Logger) {
        this.logger = logger
    }

    fun d(tag: String, msg: String) = println(Log.DEBUG, tag, msg)

    fun i(tag: String, msg: String) = println(Log.INFO, tag, msg)

    fun w(tag: String, msg: String, tr: Throwable?) =
        println(Log.WARN, tag, if (tr == null) msg else msg + "\n" + Log.getStackTraceString(tr))

    fun e(tag: String, msg: String, tr: Throwable?) =
        println(Log.ERROR, tag, if (tr == null) msg else msg + "\n" + Log.getStackTraceString(tr))

    fun println(priority: Int, tag: String, msg: String) {
        logger?.println(priority, tag, msg)
    }

    fun flush() {
        logger?.flush()
    }
}
