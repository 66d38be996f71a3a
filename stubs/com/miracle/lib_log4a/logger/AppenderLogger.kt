/* Stand-in for Log4a's AppenderLogger (see Log4a.kt): hands each line to every appender. */
package com.miracle.lib_log4a.logger

import com.miracle.lib_log4a.appender.Appender

class AppenderLogger private constructor(private val appenders: List<Appender>) : Logger {

    override fun println(priority: Int, tag: String, msg: String) {
        appenders.forEach { it.append(priority, tag, msg) }
    }

    override fun flush() {
        appenders.forEach { it.flush() }
    }

    class Builder {
        private val appenders = ArrayList<Appender>()

        fun addAppender(appender: Appender): Builder = apply { appenders.add(appender) }

        fun create(): AppenderLogger = AppenderLogger(appenders.toList())
    }
}
