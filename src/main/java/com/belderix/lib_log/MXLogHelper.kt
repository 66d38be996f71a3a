/*
 * Holds the logging configuration as companion-object state and builds the Log4a logger from it.
 * The append*, formatter and enableLog calls each set fields and return Companion so they can be
 * chained. create must come last, because it reads those fields to build an Android appender, adds
 * a file appender when file storage was enabled, installs the logger and then sets isInit.
 */
package com.belderix.lib_log

import android.content.Context
import com.miracle.lib_log4a.Log4a
import com.miracle.lib_log4a.appender.AndroidAppender
import com.miracle.lib_log4a.appender.FileAppender
import com.miracle.lib_log4a.formatter.Formatter
import com.miracle.lib_log4a.logger.AppenderLogger
import java.io.File

class MXLogHelper {
    companion object {

        private const val DEFAULT_BUFFER_CACHE_FILE = "/log/buffer_cache.txt"
        private const val DEFAULT_LOG_FILE = "/log/log.txt"
        private const val DEFAULT_BUFFER_SIZE = 4096

        /**
         * Set only by appendFileStoreAppender and never cleared. It decides whether create adds a
         * FileAppender and whether the path getters return anything.
         */
        private var isOpenFileStore = false
        private var logStoreLevel = 5
        private var logPrintLevel = 2
        private var bufferCacheSize = DEFAULT_BUFFER_SIZE
        private var formatter: Formatter = CustomizeFormatter()

        private var _bufferPath: String? = null
        private var _logPath: String? = null

        internal var isInit = false
        internal var isEnableLog = false

        /**
         * Null unless file storage has been enabled.
         */
        internal val bufferPath: String?
            get() {
                return if (isOpenFileStore) {
                    _bufferPath
                } else {
                    null
                }
            }

        internal val logPath: String?
            get() {
                return if (isOpenFileStore) {
                    _logPath
                } else {
                    null
                }
            }

        /**
         * Puts both files under the external cache directory's log folder and creates that folder
         * if needed; externalCacheDir!! throws if the external cache directory is unavailable.
         */
        fun appendFileStoreAppender(context: Context, level: Int = 5, bufferCacheSize: Int = DEFAULT_BUFFER_SIZE): Companion {
            val path =
                context.externalCacheDir!!.path + "/log/"
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }

            isOpenFileStore = true
            _bufferPath = context.externalCacheDir!!.path +
                    DEFAULT_BUFFER_CACHE_FILE
            _logPath =
                context.externalCacheDir!!.path + DEFAULT_LOG_FILE
            this.bufferCacheSize = bufferCacheSize
            logStoreLevel = level
            return this
        }

        /**
         * Unlike the Context overload, this does not create any directories, so the parent folders
         * of both paths are left to the caller.
         */
        fun appendFileStoreAppender(
            bufferPath: String,
            logPath: String,
            level: Int = 5,
            bufferCacheSize: Int = DEFAULT_BUFFER_SIZE
        ): Companion {
            isOpenFileStore = true
            _bufferPath = bufferPath
            _logPath = logPath
            this.bufferCacheSize = bufferCacheSize
            logStoreLevel = level
            return this
        }

        fun appendAndroidAppender(level: Int = 2): Companion {
            logPrintLevel = level
            return this
        }

        fun formatter(formatter: Formatter): Companion {
            this.formatter = formatter
            return this
        }

        fun enableLog(b : Boolean) : Companion {
            isEnableLog = b
            return this
        }

        fun create(context: Context)
        {
            val appender = AndroidAppender.Builder()
                .setLevel(logPrintLevel)
                .create()

            val loggerBuilder = AppenderLogger.Builder()
                .addAppender(appender)

            if(isOpenFileStore)
            {
                // The !! assertions hold because isOpenFileStore is only ever set together with
                // both paths.
                loggerBuilder.addAppender(
                    FileAppender.Builder(context)
                        .setBufferSize(bufferCacheSize)
                        .setBufferFilePath(_bufferPath!!)
                        .setLogFilePath(_logPath!!)
                        .setLevel(logStoreLevel)
                        .setFormatter(formatter)
                        .create()
                )
            }

            Log4a.setLogger(loggerBuilder.create())

            // isInit is set only after the logger is installed, so MXLog calls made before create
            // finishes throw.
            isInit = true
        }
    }
}
