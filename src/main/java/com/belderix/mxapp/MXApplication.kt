/*
 * Application startup runs after the base class setup. It loads the environment config, configures
 * the HTTP client when a base URL is present, registers a runtime receiver for package install,
 * replace and removal broadcasts, starts push setup, and initializes night mode. When night mode
 * is unsupported, MODE_NIGHT_NO is forced instead of the current mode.
 */
package com.belderix.mxapp

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import androidx.appcompat.app.AppCompatDelegate
import com.belderix.lib_http.HttpManager
import com.belderix.mxapp.base.MXBusinessApplication
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.NightModeManager
import com.belderix.mxapp.http.CustomizeFilter
import com.belderix.mxapp.http.HeaderInterceptor
import com.belderix.mxapp.page.mine.utils.MineManager
import com.belderix.mxapp.utils.EnvConfigManager
import com.belderix.mxapp.utils.mob.MobPushUtil
import okhttp3.Interceptor

class MXApplication: MXBusinessApplication() {
    companion object {
        private const val TAG = "MXApplication"
    }

    override fun onCreate() {
        super.onCreate()
        EnvConfigManager.initAppConfig(this)

        // If no base URL is available, HTTP setup is skipped without any error.
        initHttp()

        // 注册动态广播
        registerReceiver()
        // 初始化MobPush推送
        MobPushUtil.initMobPush(this)
        //初始始化夜间模式
        NightModeManager.init(
            if (MineManager.isSupportNightMode()) NightModeManager.getCurrentMode() else
                AppCompatDelegate.MODE_NIGHT_NO)

    }

    /**
     * 注册动态广播
     */
    private fun registerReceiver(){
        // The receiver is created by reflection from its class name. This needs a public
        // no-argument constructor, and a missing class throws out of onCreate.
        val receiver: BroadcastReceiver = Class.forName("com.belderix.mxapp.receiver.AppInstallReceiver")
            .newInstance() as BroadcastReceiver
        val filer = IntentFilter()
        filer.addAction(Intent.ACTION_PACKAGE_ADDED)
        filer.addAction(Intent.ACTION_PACKAGE_REPLACED)
        filer.addAction(Intent.ACTION_PACKAGE_REMOVED)
        // Package broadcasts carry package: data URIs, so without this scheme the filter would
        // match none of them.
        filer.addDataScheme("package")
        // This registration lives as long as the application object, and nothing unregisters it.
        registerReceiver(receiver, filer)
    }


    private fun initHttp() {
        AppConfigManager.getBaseUrl()?.let {
            // The client gets the base URL, the logging flag inherited from the base class, one
            // header interceptor and a custom filter.
            HttpManager.init(
                it,
                enableLog,
                arrayOf<Interceptor>(HeaderInterceptor()),
                CustomizeFilter()
            )
        }
    }
}
