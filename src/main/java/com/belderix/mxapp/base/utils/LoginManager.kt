/*
 * Stores the sign-in token in the default MMKV store, where no saved token reads back as an empty
 * string.
 */
package com.belderix.mxapp.base.utils

import com.tencent.mmkv.MMKV

/** The signed-in account's token; an empty token means signed out. */
object LoginManager {

    private const val KEY_TOKEN = "login.token"

    fun getToken(): String = MMKV.defaultMMKV().decodeString(KEY_TOKEN, "") ?: ""

    fun saveToken(token: String) {
        MMKV.defaultMMKV().encode(KEY_TOKEN, token)
    }
}
