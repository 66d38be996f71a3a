/* Stand-in for Log4a's appender type (see Log4a.kt). */
package com.miracle.lib_log4a.appender

interface Appender {
    fun append(priority: Int, tag: String, msg: String)
    fun flush()
}
