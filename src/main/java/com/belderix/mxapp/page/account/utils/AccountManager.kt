/*
 * Keeps two account values in the default MMKV store, so they outlive the process; every read and
 * write goes straight to the store.
 */
package com.belderix.mxapp.page.account.utils

import com.tencent.mmkv.MMKV

/** The account pages' settings: the device's push client id and the sign-in region. */
object AccountManager {

    private const val KEY_CLIENT_ID = "account.client.id"
    private const val KEY_REGION_SELECTED = "account.region.selected"

    /**
     * Null until saveClientId has stored a value.
     */
    fun getClientId(): String? = MMKV.defaultMMKV().decodeString(KEY_CLIENT_ID)

    fun saveClientId(clientId: String) {
        // A later call overwrites the earlier id.
        MMKV.defaultMMKV().encode(KEY_CLIENT_ID, clientId)
    }

    /** Whether sign-in asks for a region first. This build serves one region, so it does not. */
    fun isSupportSelectCountry(): Boolean = false

    /** Whether the user has chosen a sign-in region. */
    var selectRegionCodeState: Boolean
        get() = MMKV.defaultMMKV().decodeBool(KEY_REGION_SELECTED, false)
        set(value) {
            MMKV.defaultMMKV().encode(KEY_REGION_SELECTED, value)
        }
}
