package com.belderix.mxapp.base.device.ui

import android.content.Context
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.lib.api.device.bean.DeviceOtaV3Bean
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.device.R
import com.belderix.mxapp.base.device.utils.DeviceManage
import com.belderix.mxapp.base.dialog.MXDialog
import com.belderix.mxapp.base.upgrade.AppUpgrade
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.compareVersion
import org.json.JSONObject
import java.io.File

/**
 * What the screens that open a device's H5 panel share: the firmware update offer, the panel's download when the
 * cloud has another version, and the opening. The screens collect the cloud's answers and hand them in.
 */
class DevicePanelOpener(private val owner: LifecycleOwner, private val context: () -> Context) {

    /** The panel's address by product, as the cloud last gave it. */
    private val panelUrls = HashMap<String, String>()

    /** The firmware update in the cloud's answer, when there is one to offer. */
    fun otaToOffer(data: String?): DeviceOtaV3Bean? = JsonUtil.fromJson(data, DeviceOtaV3Bean::class.java)?.takeIf { ota ->
        ota.version.isNotEmpty() && (ota.ota_type != 1 || ota.need_app_confirm == true)
            && compareVersion(ota.current_version, ota.version) == 1
    }

    /** Offers the update; later and upgrade are the screen's own buttons. */
    fun showOtaDialog(ota: DeviceOtaV3Bean, later: (AlertDialog, String?) -> Unit, upgrade: (AlertDialog, String?) -> Unit) {
        val context = context()
        MXDialog.Builder(context)
            .title(context.getString(R.string.mx_device_ota_title, ota.version))
            .content(ota.description.ifEmpty { ota.remark })
            .leftButton(context.getString(R.string.mx_device_ota_later), later)
            .rightButton(context.getString(R.string.mx_device_ota_upgrade), upgrade)
            .create().show()
    }

    /** Brings the product's H5 panel up to the cloud's version (downloading it when it changed), then opens it. */
    fun onPanelInfo(bean: DeviceBean, data: String?, onStart: () -> Unit, onError: (Int, String?) -> Unit) {
        val info = JSONObject(data ?: "{}")
        val version = info.optString("version")
        panelUrls[bean.productKey] = info.optString("url")
        val page = panelPage(bean)
        if (version == DeviceManage.getPanelVersion(bean.productKey) && page.exists()) {
            toH5Panel(bean)
        } else {
            page.parentFile?.mkdirs()
            AppUpgrade.download(
                owner.lifecycleScope, info.optString("url"), page.parent!!, page.name, onStart,
                { _, _, _, _ -> },
                { DeviceManage.savePanelVersion(bean.productKey, version); toH5Panel(bean) },
                onError
            )
        }
    }

    private fun panelPage(bean: DeviceBean) = File(context().filesDir, "panel/${bean.productKey}/index.html")

    /** Opens the panel: the stored copy when there is one of a known version, else the cloud's address. */
    fun toH5Panel(bean: DeviceBean) {
        val page = panelPage(bean)
        val path = if (DeviceManage.getPanelVersion(bean.productKey).isNotEmpty() && page.exists()) {
            Uri.fromFile(page).toString()
        } else panelUrls[bean.productKey] ?: ""
        MxRouter.build("/page_device/DevicePanelActivity")
            .withString("web_view_path", path)
            .withParcelable("device.bean", bean)
            .navigation(context())
    }
}
