/*
 * Routes library log output either to a handler set by the caller or, when none is set, to Android
 * logcat, where long messages are split into numbered pieces.
 */
package com.belderix.lib_link.utils

import android.util.Log

/**
 * 日志工具类
 */
object LinkLogger {

    private const val MAX_LENGTH = 2048

    /**
     * Null until setLogHandler is called. Once it is set, it receives every message whole and
     * nothing goes to logcat.
     */
    private var _logHandler: ((Int, String, String) -> Unit)? = null

    /**
     * 设置日志打印方法
     * @param logInvoke 回调方法
     */
    fun setLogHandler(logInvoke: ((Int, String, String) -> Unit)) {
        _logHandler = logInvoke
    }

    /**
     * 调试日志
     * @param tag String
     * @param message String
     */
    internal fun debug(tag: String, message: String) {
        printLog(Log.DEBUG, tag, message)
    }

    /**
     * 错误日志
     * @param tag String
     * @param message String
     */
    internal fun error(tag: String, message: String) {
        printLog(Log.ERROR, tag, message)
    }

    /**
     * 打印日志
     * @param type Int
     * @param tag String
     * @param message String
     */
    private fun printLog(type: Int, tag: String, message: String) {
        // invoke returns Unit when a handler exists, so the fallback runs only when the handler is
        // null. A 5000-character message prints as tag[1] and tag[2] with 2048 characters each,
        // then tag[3] with 904; a message of exactly 2048 characters prints once under the plain
        // tag.
        _logHandler?.invoke(type, tag, message) ?: apply {
            if (message.length > MAX_LENGTH) {
                var index = 0
                var message = message
                while (message.length > MAX_LENGTH) {
                    index += 1
                    val logContent = message.substring(0, MAX_LENGTH)
                    Log.println(type, "$tag[$index]", logContent)
                    message = message.substring(MAX_LENGTH)
                }
                index += 1
                Log.println(type, "$tag[$index]", message)
            } else {
                Log.println(type, tag, message)
            }
        }
    }
}
