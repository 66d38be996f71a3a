/*
 * Formats each log line with a millisecond timestamp, a one-letter level and the tag.
 */
package com.belderix.lib_log

import com.miracle.lib_log4a.formatter.Formatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日志文件的行格式：时间 级别/标签: 内容
 */
class CustomizeFormatter : Formatter {

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    override fun format(logLevel: Int, tag: String, msg: String): String {
        // Levels 2 to 7 follow android.util.Log and map to V, D, I, W, E and A; any other level
        // prints '?'.
        val level = "VDIWEA".getOrElse(logLevel - 2) { '?' }
        return "${dateFormat.format(Date())} $level/$tag: $msg"
    }
}
