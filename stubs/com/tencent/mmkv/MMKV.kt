/*
 * Stand-in for Tencent's MMKV (com.tencent:mmkv). The real library is served, but it keeps its data through an
 * Android-only native library (libmmkv.so) that cannot load on the JVM, so under Robolectric it cannot start.
 * This one keeps each MMKV's key/value pairs in the platform's SharedPreferences, with the members the app calls.
 */
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val prefs: SharedPreferences) {

    fun encode(key: String, value: String?): Boolean = prefs.edit().putString(key, value).commit()

    fun encode(key: String, value: Int): Boolean = prefs.edit().putInt(key, value).commit()

    fun encode(key: String, value: Boolean): Boolean = prefs.edit().putBoolean(key, value).commit()

    fun decodeString(key: String, defaultValue: String? = null): String? = prefs.getString(key, defaultValue)

    fun decodeInt(key: String, defaultValue: Int = 0): Int = prefs.getInt(key, defaultValue)

    fun decodeBool(key: String, defaultValue: Boolean = false): Boolean = prefs.getBoolean(key, defaultValue)

    fun removeValuesForKeys(keys: Array<String>) {
        prefs.edit().apply { keys.forEach { remove(it) } }.commit()
    }

    companion object {
        private var context: Context? = null

        /** Returns the root folder name, as the real one returns its storage folder. */
        @JvmStatic
        fun initialize(context: Context): String {
            this.context = context.applicationContext
            return "mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = mmkvWithID("mmkv.default")

        @JvmStatic
        fun mmkvWithID(id: String): MMKV {
            val context = checkNotNull(context) { "You should Call MMKV.initialize() first." }
            return MMKV(context.getSharedPreferences(id, Context.MODE_PRIVATE))
        }
    }
}
