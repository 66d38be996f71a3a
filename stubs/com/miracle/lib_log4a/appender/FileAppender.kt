/*
 * Stand-in for Log4a's FileAppender (see Log4a.kt): lines at or above its level, formatted, are buffered and
 * appended to the log file. (The real one buffers through a memory-mapped file; here the buffer file is unused.)
 */
package com.miracle.lib_log4a.appender

import android.content.Context
import android.util.Log
import com.miracle.lib_log4a.formatter.Formatter
import java.io.File
import java.io.FileWriter

class FileAppender private constructor(
    private val logFile: File,
    private val bufferSize: Int,
    private val level: Int,
    private val formatter: Formatter?
) : Appender {

    private val buffer = StringBuilder()

    override fun append(priority: Int, tag: String, msg: String) {
        if (priority < level) return
        synchronized(buffer) {
            buffer.append(formatter?.format(priority, tag, msg) ?: "$tag: $msg").append('\n')
            if (buffer.length >= bufferSize) flush()
        }
    }

    override fun flush() {
        synchronized(buffer) {
            if (buffer.isEmpty()) return
            logFile.parentFile?.mkdirs()
            FileWriter(logFile, true).use { it.write(buffer.toString()) }
            buffer.setLength(0)
        }
    }

    class Builder(@Suppress("UNUSED_PARAMETER") context: Context) {
        private var bufferSize = 4096
        private var logFilePath = ""
        private var level = Log.VERBOSE
        private var formatter: Formatter? = null

        fun setBufferSize(size: Int): Builder = apply { bufferSize = size }

        fun setBufferFilePath(@Suppress("UNUSED_PARAMETER") path: String): Builder = this

        fun setLogFilePath(path: String): Builder = apply { logFilePath = path }

        fun setLevel(level: Int): Builder = apply { this.level = level }

        fun setFormatter(formatter: Formatter): Builder = apply { this.formatter = formatter }

        fun create(): FileAppender = FileAppender(File(logFilePath), bufferSize, level, formatter)
    }
}
