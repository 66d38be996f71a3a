/* Stand-in for Log4a's logger type (see Log4a.kt). */
package com.miracle.lib_log4a.logger

interface Logger {
    fun println(priority: Int, tag: String, msg: String)
    fun flush()
}
