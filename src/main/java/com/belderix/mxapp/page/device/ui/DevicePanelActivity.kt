/*
 * Reads the DeviceBean from the intent, copies its iotId, uuid and group_id into the base panel,
 * and prepares the web view before any page loads. Three LiveDataBus observers forward mesh data,
 * property pushes and warnings to deviceBridge. deviceBridge exists only after openPanel has run,
 * so events that arrive earlier are dropped. openPanel runs at once for device_type 1, and
 * otherwise after the device-info request succeeds. It registers the bridge, loads webUrl and
 * starts the load timeout, which onPageFinished cancels.
 */
package com.belderix.mxapp.page.device.ui

import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.lib.api.device.bean.DeviceInfoBean
import com.belderix.lib.api.device.vm.DeviceViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.device.bridge.DeviceBridgeJsApi
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.launchAndCollectIn
import com.belderix.mxapp.page.device.databinding.ActivityDevicePanelBinding
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import org.json.JSONObject
import qk.sdk.mesh.meshsdk.MeshHelper

/**
 * The H5 control panel of a device or group ("device.bean"): the page at web_view_path (the downloaded panel's file
 * URI, or an address) with the JavaScript namespaces page, request and device (DeviceBridgeJsApi), which reaches the
 * device over mesh or through the cloud. For a device, whether it is shared with this account is read first. What
 * the device reports over mesh, the mesh link's state, and the cloud's pushes of the device's properties and alarms
 * go on to the page.
 */
class DevicePanelActivity : BasePanelAction<ActivityDevicePanelBinding>() {

    private val vm: DeviceViewModel by viewModels()
    private var deviceBridge: DeviceBridgeJsApi? = null

    override fun getLayoutBinding(): ActivityDevicePanelBinding = ActivityDevicePanelBinding.inflate(layoutInflater)

    override fun onInit() {
        super.onInit()
        val bean = intent.getParcelableExtra<DeviceBean>("device.bean")
        // Without a bean the activity closes before any field, client or observer is set.
        if (bean == null) {
            finish()
            return
        }
        iotId = bean.iotId
        uuid = bean.uuid
        groupId = bean.group_id
        initWebView(binding.webview)
        binding.webview.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                handler.removeCallbacks(timeoutRun)
                dismissPanelLoading()
            }
        })
        LiveDataBus.with<Map<String, Any>>("device.mesh.data").observe(this) { map ->
            (map["device.mesh.state"] as? Boolean)?.let { deviceBridge?.updateDeviceStatus(localOnline = if (it) 1 else 0) }
            // The link state goes to the page for every map, but properties only for this uuid,
            // compared case-insensitively; a map without a uuid matches only when uuid is null
            // too.
            if ((map["uuid"] as? String).equals(uuid, ignoreCase = true)) deviceBridge?.updateMeshProperties(map)
        }
        LiveDataBus.with<Any>("device.property.push").observe(this) { data ->
            (data as? JSONObject)?.takeIf { it.optString("iotid") == iotId }?.optJSONObject("items")?.let { deviceBridge?.updateRemoteProperties(it) }
        }
        LiveDataBus.with<String>("device.warn.push").observe(this) { deviceBridge?.setDeviceWarnInfo(it) }
        // For device_type 1 no info request is made and isShare is always false.
        if (bean.device_type == 1) {
            openPanel(bean, false)
        } else {
            vm.getDeviceInfoFlow(iotId).launchAndCollectIn(this, Lifecycle.State.CREATED) {
                when (it.state.status) {
                    // A body that does not parse into DeviceInfoBean counts as not shared; on
                    // ERROR the panel never opens, and other statuses are ignored.
                    NetState.Status.SUCCESS -> openPanel(bean, JsonUtil.fromJson(it.data, DeviceInfoBean::class.java)?.isShare ?: false)
                    NetState.Status.ERROR -> showToast(it.state.message)
                    else -> {}
                }
            }
        }
    }

    private fun openPanel(bean: DeviceBean, isShare: Boolean) {
        val bridge = DeviceBridgeJsApi(iotId, uuid, isShare, if (bean.online) 1 else 0, if (MeshHelper.isConnected()) 1 else 0, this)
        deviceBridge = bridge
        // Registered before loadUrl so the page finds the device object as it loads; the online
        // and mesh flags are read once here as 1 or 0.
        binding.webview.addJavascriptObject(bridge, "device")
        webUrl?.let { binding.webview.loadUrl(it) }
        startTimeoutTimer()
    }

    override fun onDestroy() {
        // Cancels the pending timeout so it cannot run on a destroyed activity, then lets the
        // bridge release itself before the base teardown.
        handler.removeCallbacks(timeoutRun)
        deviceBridge?.onDestroy()
        super.onDestroy()
    }
}
