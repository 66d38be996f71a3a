/*
 * Hosts a locally bundled web panel in a WebView and links it to native code through named
 * JavaScript bridge objects. onInit sets up the WebView, adds theme, package and language tags to
 * the user agent, and reads the scene parameters from the intent. It then registers the "request"
 * and "page" bridges and collects the device-info flow. When that flow succeeds, it registers the
 * "device" and "light" bridges and loads the asset page with the device's query parameters. Back
 * presses step through WebView history, but they close the activity around the reload page, and
 * onDestroy clears history and form data.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.annotation.SuppressLint
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.lib.api.device.bean.DeviceInfoBean
import com.belderix.lib.api.device.vm.DeviceViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_log.MXLog
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.bean.ParamsBean
import com.belderix.mxapp.base.device.bridge.DeviceBridgeJsApi
import com.belderix.mxapp.base.device.bridge.PageBridgeJsApi
import com.belderix.mxapp.base.device.bridge.RequestBridgeJsApi
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.AppUtil
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.LanguageUtil
import com.belderix.mxapp.base.utils.NightModeManager
import com.belderix.mxapp.page.scene.bridge.LightBridgeJsApi
import com.belderix.mxapp.page.scene.databinding.ActivityLightEffectWebBinding
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.coroutines.launch

class LightEffectWebActivity : MXBusinessActivity<ActivityLightEffectWebBinding>() {

    companion object {
        private const val TAG = "LightEffectWebActivity"
    }

    /**
     * iotId and uuid are only assigned in onInit after paramsBean is known to be non-null, so
     * reading them before that point throws.
     */
    private lateinit var iotId: String
    private lateinit var uuid: String
    private var paramsBean: ParamsBean? = null
    private var lightBridgeJsApi: LightBridgeJsApi? = null
    private val deviceViewModel: DeviceViewModel by viewModels()
    /**
     * An empty subPath means loadWebUrl appends no hash route.
     */
    private var sceneType = ""
    private var subPath = ""

    override fun getLayoutBinding(): ActivityLightEffectWebBinding = ActivityLightEffectWebBinding.inflate(layoutInflater)

    override fun onInit() {
        // initWebView runs first, so the user agent built below replaces anything setSettings
        // might set. For example, it produces "<default UA> belderix app/<package> theme/dark
        // productType/0 lang/<language>".
        initWebView()
        val isDarkMode = NightModeManager.isNightMode()
        MXLog.i("cxk", "isDarkMode: $isDarkMode")
        val userAgent = binding.webview.settings.userAgentString +
                " belderix app/" + AppUtil.getPackageName() +
                " theme/" + (if (isDarkMode) "dark" else "light") +
                " productType/" + 0 +
                " lang/" + LanguageUtil.getCurrentLanguage()

        // 设置到WebView
        binding.webview.settings.apply {
            this.userAgentString = userAgent
        }
        // The three extras are read by these exact keys; a missing "scene.type" or "sub.path"
        // becomes an empty string.
        paramsBean = intent.getParcelableExtra("scene.params.bean")
        sceneType = intent.getStringExtra("scene.type") ?: ""
        subPath = intent.getStringExtra("sub.path") ?: ""

        // Without a params bean there are no ids, so the page closes before any bridge is added or
        // the flow is collected.
        if (paramsBean == null) {
            MXLog.e(TAG, "设备为空，关闭页面")
            finish()
            return
        }
        binding.webview.addJavascriptObject(RequestBridgeJsApi(), "request")
        // The top-level iotid and uuid are preferred; if either is null, the first node's value is
        // used instead, which requires nodes to be present and non-empty.
        iotId = paramsBean!!.iotid ?: paramsBean!!.nodes!![0].iotid!!
        uuid = paramsBean!!.uuid ?: paramsBean!!.nodes!![0].uuid!!

        binding.webview.addJavascriptObject(PageBridgeJsApi(this, uuid), "page")

        // Collection is tied to the CREATED state, so it stops when the activity is destroyed.
        // Each SUCCESS emission registers the bridges again and reloads the page.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                deviceViewModel.getDeviceInfoFlow(iotId).collect {
                    when (it.state.status) {
                        NetState.Status.SUCCESS -> {
                            // The response data is JSON text parsed into DeviceInfoBean; null or
                            // empty data yields null here.
                            val deviceInfo = if (it.data.isNullOrEmpty()) null else JsonUtil.fromJson(it.data!!, DeviceInfoBean::class.java)

                            // The device bridge receives the ids, the bean's share flag and this
                            // activity as its host.
                            binding.webview.addJavascriptObject(
                                DeviceBridgeJsApi(iotId, uuid, deviceInfo!!.isShare, 1, 1, this@LightEffectWebActivity),
                                "device"
                            )

                            // The light bridge is kept in a field as well as being registered
                            // under the name "light".
                            lightBridgeJsApi =
                                LightBridgeJsApi(this@LightEffectWebActivity, sceneType, deviceInfo.categoryId, paramsBean!!, subPath)
                            binding.webview.addJavascriptObject(lightBridgeJsApi, "light")
                            loadWebUrl("/android_asset/dist/index.html", deviceInfo.categoryId, deviceInfo.productKey, subPath)
                        }

                        NetState.Status.FILTER -> {
                            val deviceInfo = if (it.data.isNullOrEmpty()) null else JsonUtil.fromJson(it.data!!, DeviceInfoBean::class.java)
                            val code = it.state.code
                            val msg = it.state.message
                        }

                        // On error only the message is shown as a toast; no page is loaded.
                        NetState.Status.ERROR -> {
                            val code = it.state.code
                            val msg = it.state.message
                            val error = it.data
                            showToast(msg.toString())
                        }

                        else -> {

                        }
                    }
                }
            }
        }
    }

    private fun loadWebUrl(webUrl: String?, caId: Int, pk: String?, subPath: String) {
        if (webUrl != null) {
            var fullUrl = "?iotId=$iotId&category_id=$caId&productKey=$pk&homeId=${AppConfigManager.useHomeId}"
            if (subPath.isNotEmpty()) {
                fullUrl += "#/$subPath"
            }

            val devicePanelUrl =
                if (webUrl.startsWith("http://") || webUrl.startsWith("https://")) {
                    "${webUrl}${fullUrl}"
                } else {
                    "file://${webUrl}${fullUrl}"
                }
            MXLog.i("cxk", "devicePanelUrl: $devicePanelUrl")
            binding.webview.loadUrl(devicePanelUrl)
        }
    }

    /**
     * Settings are applied before the clients are attached, and both happen before any bridge is
     * added or any URL is loaded.
     */
    private fun initWebView() {
        this.setSettings()
        this.setClient()
    }

    private fun setSettings() {
        val webSettings: WebSettings = binding.webview.settings;

        val userAgent = ""
        if (userAgent.isNotBlank()) {
            webSettings.setUserAgent(userAgent)
        }

        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = false  //如果为false,就没有那个缩放图标了，如果是true就有缩放图标
        webSettings.savePassword = false

        // 禁止混合内容
        webSettings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW

        // Hardware layer rendering is used for the WebView content.
        binding.webview.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // Fixing text zoom at 100 stops the system font scale from resizing the page text.
        webSettings.textZoom = 100


        webSettings.databaseEnabled = true // 支持数据库缓存
        webSettings.setSupportMultipleWindows(false)
        webSettings.blockNetworkImage = false
        webSettings.allowFileAccess = true //允许加载本地文件
        webSettings.allowFileAccessFromFileURLs = true//允许加载本地文件
        webSettings.allowUniversalAccessFromFileURLs = false //不允许通过file url加载的Js代码访问任意来源
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.loadsImagesAutomatically = true

        // Single-column layout is combined with a disabled wide viewport and overview mode, so the
        // page lays out at device width.
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.setLoadWithOverviewMode(false)
        webSettings.useWideViewPort = false
        // DOM storage is enabled so the page can keep local data.
        webSettings.domStorageEnabled = true
        webSettings.setNeedInitialFocus(true)
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.defaultFontSize = 16
        webSettings.minimumFontSize = 12

        webSettings.setGeolocationEnabled(true)
    }

    private fun showProgress(): Boolean {
        return true
    }

    private fun setClient() {
        if (showProgress()) {
            // The progress bar is hidden at 100 and otherwise shown with the current percentage,
            // so each new load makes it visible again.
            binding.webview.setWebChromeClient(object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    if (newProgress == 100) {
                        binding.webProgress.visibility = View.GONE
                    } else {
                        if (binding.webProgress.visibility == View.GONE) binding.webProgress.visibility = View.VISIBLE
                        binding.webProgress.progress = newProgress
                    }
                }
            })
        }
        binding.webview.setWebViewClient(object : WebViewClient() {
            // Image auto-loading is switched back on once a page finishes, in case it was turned
            // off while the page was loading.
            override fun onPageFinished(view: WebView, url: String) {
                //重新设置为自动加载图片
                if (!binding.webview.settings.loadsImagesAutomatically) {
                    binding.webview.settings.loadsImagesAutomatically = true
                }
            }
        })
    }

    /**
     * 返回上一页
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // If the WebView can go back and the current page is not the reload page, the previous
        // history entry is checked. When that entry is the reload page, the activity finishes
        // instead of returning to it; otherwise the WebView goes back. If the current index is 0,
        // nothing happens.
        if (binding.webview.canGoBack() && binding.webview.url != "file:///android_asset/request_failed/reLoad.html") {
            val webBackForwardList = binding.webview.copyBackForwardList()
            val currentIndex = webBackForwardList.currentIndex
            if (currentIndex > 0) {
                val item = webBackForwardList.getItemAtIndex(currentIndex - 1)
                if (item.url == "file:///android_asset/request_failed/reLoad.html") {
                    finish()
                } else {
                    binding.webview.goBack()
                }
            }
        } else {
            finish()
        }
    }

    /**
     * History and form data are cleared while the binding's WebView still exists, before the base
     * class teardown runs.
     */
    override fun onDestroy() {
        binding.webview.clearHistory()
        binding.webview.clearFormData()
        super.onDestroy()
    }
}
