/* Stand-in for Log4a's AndroidAppender (see Log4a.kt): lines at or above its level go to the Android log. */
package com.miracle.lib_log4a.appender

import android.util.Log

class AndroidAppender private constructor(private val level: Int) : Appender {

    override fun append(priority: Int, tag: String, msg: String) {
        if (priority >= level) Log.println(priority, tag, msg)
    }

    override fun flush() {}

    class Builder {
        private var level = Log.VERBOSE

        fun setLevel(level: Int): Builder = apply { this.level = level }

        fun create(): AndroidAppender = AndroidAppender(level)
    }
}
