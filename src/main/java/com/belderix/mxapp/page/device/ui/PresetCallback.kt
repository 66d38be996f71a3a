/*
 * Builds a result callback that ignores the Boolean and always runs preset.
 */
package com.belderix.mxapp.page.device.ui

/**
 * 忽略结果，直接执行preset的回调
 */
fun presetCallback(preset: () -> Unit): (Boolean) -> Unit {
    return { result ->
        preset()
    }

}
