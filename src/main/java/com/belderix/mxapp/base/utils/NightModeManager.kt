/*
 * Saves the chosen AppCompatDelegate night mode to MMKV and applies it app-wide; getCurrentMode
 * reads the saved value and defaults to follow-system.
 */
package com.belderix.mxapp.base.utils

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import com.belderix.mxapp.base.MXBusinessApplication
import com.tencent.mmkv.MMKV

/** The app's day/night mode (an AppCompatDelegate mode), kept across launches. */
object NightModeManager {

    private const val KEY_MODE = "night.mode"

    fun init(mode: Int) {
        MMKV.defaultMMKV().encode(KEY_MODE, mode)
        AppCompatDelegate.setDefaultNightMode(mode)
    }

    fun getCurrentMode(): Int = MMKV.defaultMMKV().decodeInt(KEY_MODE, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    /**
     * Reads the delegate's live mode, not the saved one. For follow-system or other modes it tests
     * the application's uiMode; since and binds tighter than ==, the night bits are masked before
     * comparing.
     */
    fun isNightMode(): Boolean = when (AppCompatDelegate.getDefaultNightMode()) {
        AppCompatDelegate.MODE_NIGHT_YES -> true
        AppCompatDelegate.MODE_NIGHT_NO -> false
        else -> MXBusinessApplication.mxBusinessApp.resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }
}
