package com.belderix.mxapp.base.device.ui

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import coil.load
import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.lib.api.device.vm.DeviceViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_log.MXLog
import com.belderix.lib_mesh_rule.utils.MeshTranscodeUtil
import com.belderix.lib_utils.ByteUtil
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.base.device.R
import com.belderix.mxapp.base.device.databinding.ItemDeviceBinding
import com.belderix.mxapp.base.device.utils.DeviceDataCenter
import com.belderix.mxapp.base.device.utils.DeviceDataCenter.switchValue
import com.belderix.mxapp.base.mesh.MeshAttrUtil
import com.belderix.mxapp.base.mesh.MeshSDKManage
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.launchAndCollectIn
import kotlinx.coroutines.launch
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import org.json.JSONObject
import qk.sdk.mesh.meshsdk.MeshHelper

/**
 * The base of the fragments that list devices and groups (rows of ItemDeviceBinding): a tap opens the device's H5
 * panel, after the firmware update prompt; the icon is the quick switch, over mesh with the cloud as fallback; the
 * properties the devices report over mesh show in their rows.
 */
abstract class MXDeviceFragment : Fragment() {

    val deviceVM: DeviceViewModel by ViewModelLazy(
        DeviceViewModel::class,
        OwnerViewModelStoreProvider(ThisFragmentProvider(this)),
        { defaultViewModelProviderFactory })

    /** The device whose mesh update runs in OTAMeshActivity; its new version goes to the cloud on return. */
    var otaIotId: String = ""

    val otaBleLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val version = result.data?.getStringExtra("version")
        if (result.resultCode == Activity.RESULT_OK && !version.isNullOrEmpty()) {
            lifecycleScope.launch {
                collectFlowOnLifecycle(
                    this@MXDeviceFragment, Lifecycle.State.CREATED,
                    deviceVM.updateOTAVersion(otaIotId, version), SendVersionResponseHandler()
                )
            }
        }
    }

    /** The switches of a device with more than one, while they are open. */
    var switchDialog: AlertDialog? = null
    private var switchDialogDevice: DeviceBean? = null

    @Suppress("UNCHECKED_CAST")
    val delayRunMap = DelayRunMapFactory() as MutableMap<String, Runnable>

    val handler: Handler = MainHandlerProvider()

    private val panel = DevicePanelOpener(this) { requireContext() }

    /** The rows of the list, in adapter order; devices are DeviceBean. */
    protected abstract fun items(): List<Any?>

    /** Redraws the row at pos. */
    abstract fun updateItemClickState(pos: Int)

    /** Clears a quick switch's click state 8 s after the device's answer; its row keeps the state the device answered. */
    inner class DelayDeleteMeshRun(private val pos: Int, private val uuid: String) : Runnable {
        override fun run() {
            delayRunMap.remove(uuid)
            updateItemClickState(pos)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LiveDataBus.with<Map<String, Any>>("device.mesh.data").observe(viewLifecycleOwner) { map ->
            val data = map["data"] as? ByteArray
            val uuid = map["uuid"] as? String
            if (data != null && uuid != null) onMeshReport(uuid, data)
        }
    }

    override fun onDestroyView() {
        delayRunMap.values.forEach { handler.removeCallbacks(it) }
        delayRunMap.clear()
        super.onDestroyView()
    }

    private fun onMeshReport(uuid: String, data: ByteArray) {
        val rows = items().withIndex().filter { (it.value as? DeviceBean)?.uuid.equals(uuid, ignoreCase = true) }
        if (rows.isEmpty()) return
        val attrConfig = AppConfigManager.getAttrConfig() ?: return
        val reported = MeshTranscodeUtil.attrTypeToProperties(JSONObject(attrConfig), MeshAttrUtil.parseData(data))
        rows.forEach { (pos, item) ->
            val properties = DeviceDataCenter.meshPropertiesMap.getOrPut((item as DeviceBean).uuid) { JSONObject() }
            reported.keys().forEach { properties.put(it, reported.get(it)) }
            updateItemClickState(pos)
        }
    }

    /** Shows a device or group in its row: name, icon, room, switch state; the row opens it, the icon switches it. */
    fun bindDevice(binding: ItemDeviceBinding, bean: DeviceBean, pos: Int) {
        val isGroup = bean.device_type == 1
        binding.tvDeviceName.text = if (isGroup) bean.name else bean.nickName.ifEmpty { bean.productName }
        binding.ivDeviceIcon.load(if (isGroup) bean.category_group_image else bean.productImage)
        binding.tvRoom.text = bean.roomName
        binding.tvRoom.isVisible = !bean.roomName.isNullOrEmpty()
        val switch = bean.propertys?.firstOrNull()
        val isOn = switch != null && switchValue(bean, switch) == 1
        val meshKnown = DeviceDataCenter.meshPropertiesMap.containsKey(bean.uuid)
        binding.tvStatus.text = when {
            !bean.online && !meshKnown -> getString(R.string.mx_device_offline)
            switch == null -> ""
            isOn -> getString(R.string.mx_device_on)
            else -> getString(R.string.mx_device_off)
        }
        binding.ivDeviceIcon.alpha = if (isOn) 1f else 0.5f
        binding.ivEdit.isVisible = false
        binding.ivSelect.isVisible = false
        binding.root.setOnClickListener { openDevice(bean) }
        binding.ivDeviceIcon.setOnClickListener { switchDevice(bean, pos) }
    }

    /** A group opens its panel at once; a device first offers its firmware update, if there is one. */
    fun openDevice(bean: DeviceBean) {
        if (bean.device_type == 1) {
            DeviceClickAction(bean, this).invoke()
            return
        }
        deviceVM.getOtaUpgradeInfoV3(bean.iotId).launchAndCollectIn(this, Lifecycle.State.CREATED) {
            when (it.state.status) {
                NetState.Status.SUCCESS -> {
                    val ota = panel.otaToOffer(it.data)
                    if (ota != null) panel.showOtaDialog(ota, CheckOtaVersionOtaDialog(ota, this, bean), CheckOtaVersionNavDialog(ota, this, bean))
                    else getPanelInfo(bean)
                }
                NetState.Status.ERROR, NetState.Status.FILTER -> getPanelInfo(bean)
                else -> {}
            }
        }
    }

    /** Brings the product's H5 panel up to the cloud's version (downloading it when it changed), then opens it. */
    fun getPanelInfo(bean: DeviceBean) {
        lifecycleScope.launch {
            collectPanelInfo(Lifecycle.State.CREATED, deviceVM.getPanelInfo(bean.productKey)) {
                if (it.state.status == NetState.Status.SUCCESS) {
                    panel.onPanelInfo(bean, it.data, DownloadH5StartLogger, DownloadH5ErrorHandler(bean, this@MXDeviceFragment))
                }
            }
        }
    }

    /** Opens the panel: the stored copy when there is one of a known version, else the cloud's address. */
    fun toH5Panel(bean: DeviceBean) = panel.toH5Panel(bean)

    /** The quick switch: one switch toggles at once; a device with several opens them in a dialog. */
    fun switchDevice(bean: DeviceBean, pos: Int) {
        val switches = bean.propertys.orEmpty()
        if (switches.size > 1) {
            showSwitchDialog(bean)
        } else switches.firstOrNull()?.let {
            sendSwitch(bean, pos, it, 1 - switchValue(bean, it))
        }
    }

    private fun showSwitchDialog(bean: DeviceBean) {
        val switches = bean.propertys.orEmpty()
        switchDialogDevice = bean
        switchDialog = AlertDialog.Builder(requireContext())
            .setTitle(bean.nickName.ifEmpty { bean.productName })
            .setMultiChoiceItems(
                switches.map { it.name ?: it.identifier }.toTypedArray(),
                switches.map { switchValue(bean, it) == 1 }.toBooleanArray()
            ) { _, which, checked -> sendSwitch(bean, -1, switches[which], if (checked) 1 else 0) }
            .setOnDismissListener { switchDialogDevice = null }
            .create().also { it.show() }
    }

    /** Shows in the open switch dialog what the device answered. */
    fun notifyDataSwitchDialog(iotId: String, propertys: List<PropertyBean>, meshMap: JSONObject) {
        val bean = switchDialogDevice?.takeIf { it.iotId == iotId } ?: return
        val list = switchDialog?.listView ?: return
        propertys.forEachIndexed { index, property ->
            meshMap.optJSONObject(property.identifier)?.let { list.setItemChecked(index, switchValue(bean, property) == 1) }
        }
    }

    /**
     * Sends the switch's new value: to a group as a group message (through the cloud when there is no mesh), to a
     * device as an acknowledged set whose failure goes through the cloud (SendSwitchMapCallback).
     */
    private fun sendSwitch(bean: DeviceBean, pos: Int, property: PropertyBean, value: Int) {
        val attrConfig = AppConfigManager.getAttrConfig()
        if (attrConfig.isNullOrEmpty()) {
            MXLog.e(TAG, "attrConfigJson is empty")
            return
        }
        val attrTypes = MeshTranscodeUtil.propertiesToAttrType(JSONObject(attrConfig), mapOf(property.identifier to value))
        if (attrTypes.isEmpty()) return
        val hex = MeshSDKManage.combineAttTypeAndAttValue(attrTypes)
        if (bean.device_type == 1) {
            MeshSDKManage.senDeviceGroupMsg(bean.group_address, hex) { params ->
                lifecycleScope.launch {
                    collectGroupMessage(
                        Lifecycle.State.CREATED, deviceVM.sendCloudMeshMessage(params), GroupMessageResponseHandler(this@MXDeviceFragment)
                    )
                }
            }
        } else {
            val address = MeshHelper.getNode(bean.uuid)?.unicastAddress ?: bean.mesh_address
            val realOpcode = ByteUtil.bytesToHexString(MeshParserUtils.createVendorOpCode(0x11, 0x0922))
            MeshSDKManage.setMsg(bean.uuid, hex, SendSwitchMapCallback(bean, this, pos, realOpcode, address, hex), true)
        }
    }

    companion object {
        private const val TAG = "MXDeviceFragment"
    }
}
