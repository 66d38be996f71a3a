/*
 * Reads and writes the app's settings in the default MMKV store, except the base URL, which lives
 * only in memory for the current process. The home id and network key are saved and cleared
 * together. clearLoginData wipes the token through LoginManager before it clears the home data.
 * Absent values read back as 0, an empty string or null, depending on the getter.
 */
package com.belderix.mxapp.base.utils

import androidx.annotation.ColorRes
import com.belderix.mxapp.base.R
import com.belderix.mxapp.base.bean.WebSocketBean
import com.tencent.mmkv.MMKV

/**
 * The app's settings: the cloud's base URL, the home in use, the privacy version and the cloud configs, kept in MMKV.
 * Callers read the values both as properties (useHomeId) and with getters (getUseHomeId()): each getter below is
 * the same value under its JVM name.
 */
object AppConfigManager {

    private const val KEY_HOME_ID = "use.home.id"
    private const val KEY_NETWORK_KEY = "use.home.network.key"
    private const val KEY_PRIVACY_VERSION = "privacy.version"
    private const val KEY_ATTR_CONFIG = "attr.config"
    private const val KEY_SWITCH_CONFIG = "switch.config"
    private const val KEY_WEB_SOCKET_INFO = "web.socket.info"

    /**
     * Looked up on every access rather than held, so each read goes to MMKV's default instance.
     */
    private val mmkv: MMKV get() = MMKV.defaultMMKV()

    /** The cloud's base URL for this run, set at start by EnvConfigManager; null leaves HTTP off. */
    private var baseUrl: String? = null

    val useHomeId: Int
        get() = mmkv.decodeInt(KEY_HOME_ID, 0)

    /**
     * The property useHomeId already compiles to a JVM method named getUseHomeId, so this function
     * is renamed on the JVM to avoid a clashing signature; the same holds for the two renamed
     * getters below.
     */
    @JvmName("useHomeIdValue")
    fun getUseHomeId(): Int = useHomeId

    /**
     * decodeString is typed as nullable, so the elvis keeps the result non-null; when no key is
     * saved, the result is an empty string.
     */
    val useHomeNetworkKey: String
        get() = mmkv.decodeString(KEY_NETWORK_KEY, "") ?: ""

    @get:ColorRes
    val appColorRes: Int
        get() = R.color.global_main_color

    @JvmName("appColorResValue")
    fun getAppColorRes(): Int = appColorRes

    /** The home attribute map (JSON) from the cloud, or null before it is saved. */
    val attrConfig: String?
        get() = mmkv.decodeString(KEY_ATTR_CONFIG)

    @JvmName("attrConfigValue")
    fun getAttrConfig(): String? = attrConfig

    /** The app's name as users see it, set at start by EnvConfigManager. */
    var appName: String = ""

    fun getBaseUrl(): String? = baseUrl

    fun setBaseUrl(url: String?) {
        baseUrl = url
    }

    /**
     * A null networkKey is stored as an empty string, which matches what useHomeNetworkKey returns
     * when nothing is saved.
     */
    fun setUseHomeData(homeId: Int, networkKey: String?) {
        mmkv.encode(KEY_HOME_ID, homeId)
        mmkv.encode(KEY_NETWORK_KEY, networkKey ?: "")
    }

    fun clearUseHomeData() {
        // After this, useHomeId reads 0 and useHomeNetworkKey reads an empty string.
        mmkv.removeValuesForKeys(arrayOf(KEY_HOME_ID, KEY_NETWORK_KEY))
    }

    /** Forgets the signed-in account: its token and the home it used. */
    fun clearLoginData() {
        clearAuthorization()
        clearUseHomeData()
    }

    fun clearAuthorization() {
        LoginManager.saveToken("")
    }

    fun getPrivacyVersion(): Int = mmkv.decodeInt(KEY_PRIVACY_VERSION, 0)

    fun setPrivacyVersion(version: Int) {
        mmkv.encode(KEY_PRIVACY_VERSION, version)
    }

    fun saveAttrConfig(config: String) {
        mmkv.encode(KEY_ATTR_CONFIG, config)
    }

    /** Whether the home asks for mesh reconnection ("is_open_reconnect"). */
    fun saveSwitchConfigBean(openReconnect: Boolean) {
        mmkv.encode(KEY_SWITCH_CONFIG, openReconnect)
    }

    fun saveWebSocketInfoBean(bean: WebSocketBean) {
        mmkv.encode(KEY_WEB_SOCKET_INFO, JsonUtil.toJson(bean))
    }
}
