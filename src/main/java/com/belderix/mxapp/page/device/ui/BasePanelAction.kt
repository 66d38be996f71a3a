/*
 * Base activity for device panels shown in a DWebView. A loading dialog is shown as soon as onInit
 * runs, and the page URL is read from the intent. initWebView configures the web view and attaches
 * JavaScript bridges named page and request. uuid and groupId are passed to the page bridge when
 * initWebView runs, so they need their final values by then. startTimeoutTimer limits how long the
 * dialog stays up, using a shared main-thread handler and timeoutRun that can also be cancelled.
 */
package com.belderix.mxapp.page.device.ui

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.annotation.CallSuper
import androidx.viewbinding.ViewBinding

import com.belderix.lib_log.MXLog
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.device.bridge.PageBridgeJsApi
import com.belderix.mxapp.base.device.bridge.RequestBridgeJsApi
import com.belderix.mxapp.base.device.utils.DeviceDataCenter
import com.belderix.mxapp.base.dialog.LottieLoadingDialog
import com.belderix.mxapp.base.utils.AppUtil
import com.belderix.mxapp.base.utils.LanguageUtil
import com.belderix.mxapp.base.utils.NightModeManager
import com.tencent.smtt.sdk.WebSettings

import wendu.lib_dsbridge.DWebView

abstract class BasePanelAction<Binding : ViewBinding> : MXBusinessActivity<Binding>() {

    protected var webUrl: String? = null
    protected var groupId = 0
    /**
     * Created on first use, which is the show call in onInit.
     */
    private val lottieLoading: LottieLoadingDialog by lazy { LottieLoadingDialog(this) }
    protected var iotId: String = ""
    protected var uuid: String = ""
    /**
     * Built once, so the same Runnable instance is both posted and removable from handler by
     * reference.
     */
    protected val timeoutRun  by lazy{
        Runnable {
            dismissPanelLoading()
        }
    }
    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread whichever thread
     * posts it.
     */
    protected val handler : Handler by lazy{
        Handler(Looper.getMainLooper())
    }


    private fun showPanelLoading() {
        lottieLoading.show()
    }

    protected fun dismissPanelLoading() {
        lottieLoading.dismiss()
    }

    /**
     * Overrides must call super so the loading dialog appears and webUrl is read from the
     * web_view_path extra.
     */
    @CallSuper
    override fun onInit() {
        showPanelLoading()
        webUrl = intent.getStringExtra("web_view_path")
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected fun initWebView(webView: DWebView) {
        setSetting(webView)
        // uuid and groupId are read at this call, so later reassignments of them do not reach this
        // bridge.
        webView.addJavascriptObject(PageBridgeJsApi(this, uuid, groupId), "page")
        webView.addJavascriptObject(RequestBridgeJsApi(), "request")
    }

    private fun setSetting(webView: DWebView) {
        val settings = webView.settings
        val isDarkMode = NightModeManager.isNightMode()
        MXLog.i("cxk", "isDarkMode: $isDarkMode")
        // Appends the package name, a dark or light theme taken from night mode, productType 0 and
        // the current language to the default user agent.
        settings.userAgentString = "${settings.userAgentString} belderix app/${AppUtil.getPackageName()} theme/${if(isDarkMode) "dark" else "light"} productType/0 lang/${LanguageUtil.getCurrentLanguage()}"
        // 启用javascript
        settings.javaScriptEnabled = true
        // 支持缩放
        settings.setSupportZoom(true)
        settings.builtInZoomControls = false
        settings.savePassword = false
        // 禁止混合内容
        settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        settings.textZoom = 100
        settings.databaseEnabled = true
        // 设置缓存策略
        settings.cacheMode = if (AppUtil.isNetworkAvailable()) {
            // 网络可用时不使用缓存
            WebSettings.LOAD_NO_CACHE
        } else {
            // 网络不可用时优先从本地读取缓存
            WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
        settings.setSupportMultipleWindows(false)
        settings.blockNetworkImage = false
        settings.allowFileAccess = true
        settings.allowFileAccessFromFileURLs=true
        settings.allowUniversalAccessFromFileURLs=false
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.loadsImagesAutomatically = true

        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.loadWithOverviewMode = false
        settings.useWideViewPort = false
        settings.domStorageEnabled = true
        settings.setNeedInitialFocus(true)
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDefaultFontSize(16);
        settings.setMinimumFontSize(12);
        settings.setGeolocationEnabled(true);
    }


    /**
     * 超时机制（如果后端没回调可能永远在loading，20秒后超时关闭loading）
     */
    protected fun startTimeoutTimer() {
        // In H5 debug mode the loading dialog is dismissed at once instead of waiting for the
        // timeout.
        if (DeviceDataCenter.isDebugH5()){
            dismissPanelLoading()
        }else {
            // Each call posts another timeoutRun; handler.removeCallbacks(timeoutRun) cancels
            // every pending copy at once.
            handler.postDelayed(timeoutRun, 20000)
        }
    }
}
