/* Stand-in for Log4a's Formatter type (see Log4a.kt): turns one log call into the line written to the file. */
package com.miracle.lib_log4a.formatter

interface Formatter {
    fun format(logLevel: Int, tag: String, msg: String): String
}
