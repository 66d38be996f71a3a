/*
 * Keeps one list of rows, items, that the adapter reads directly, and three selection lists
 * (device iotIds, group ids, scene ids) that isSelected and toggle consult. loadData rebuilds
 * items from the device and then the scene request; loadMore splices further pages in before a
 * section's footer; the delete observer clears every selection and reloads. Any change to items
 * must be followed by an adapter notify, and every change to the selection by updateBottom.
 * notifyDataSwitchDialog updates the open switch dialog, and DelayDeleteMeshRun tasks kept in
 * delayRunMap redraw rows later until onDestroy cancels them.
 */
package com.belderix.mxapp.page.room.ui

import android.app.Activity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.lib.api.device.vm.DeviceViewModel
import com.belderix.lib.api.room.viewmodel.RoomViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_log.MXLog
import com.belderix.lib_mesh_rule.utils.MeshTranscodeUtil
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.bean.DataListFooterBean
import com.belderix.mxapp.base.bean.DataListTitleBean
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.base.consts.HomeDataRefresh
import com.belderix.mxapp.base.device.ui.DevicePanelOpener
import com.belderix.mxapp.base.device.utils.DeviceDataCenter
import com.belderix.mxapp.base.device.utils.DeviceDataCenter.switchValue
import com.belderix.mxapp.base.dialog.MXDialog
import com.belderix.mxapp.base.mesh.MeshSDKManage
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.launchAndCollectIn
import com.belderix.mxapp.page.room.R
import com.belderix.mxapp.page.room.adapter.RoomDeviceEditAdapter
import com.belderix.mxapp.page.room.databinding.ActivityRoomDataEditBinding
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.jvm.internal.Ref

/**
 * Manages the devices, groups and one-click scenes of a room (extra "room.id" > 0), or of every room: a row's tap
 * selects it, a section title's select-all selects the section, its footer loads more of it. A device's icon opens
 * its switches (over mesh, through the cloud when mesh fails) with its panel, after the firmware update prompt. The
 * bar below deletes the selection, or renames or replaces the one item selected. Closing after a change asks the
 * home screens to reload.
 */
class RoomDeviceEditActivity : MXBusinessActivity<ActivityRoomDataEditBinding>() {

    val vm: RoomViewModel by viewModels()
    val deviceVM: DeviceViewModel by viewModels()

    /**
     * 0, the default when the extra is missing, means every room: the title says so and device
     * pages are requested without room_id.
     */
    var roomId = 0

    /** Set when a change on this screen should reload the home screens. */
    var isRefreshHomeData = false

    /** The rows: a title, the devices and groups, a footer while more remain; then the same for the scenes. */
    private val items = mutableListOf<Any>()

    /** The footers whose next page is being fetched. */
    private val loadingFooters = mutableListOf<DataListFooterBean>()

    /**
     * Built over items itself, not a copy, with isSelected as a function reference, so the adapter
     * always sees the current rows and selection.
     */
    val adapter by lazy {
        RoomDeviceEditAdapter(items, ::isSelected, ItemClickAction(this), DetailClickAction(this), SelectAllAction(this))
    }

    /**
     * iotIds of selected devices that are not groups; groups and scenes go in the two lists below,
     * so toggle and isSelected must route each kind the same way.
     */
    private val selectedNotShareIotIds by lazy(RoomDeviceEditActivitySelectedNotShareIotIds)
    private val selectedSceneIdList by lazy(RoomDeviceEditActivitySelectedSceneIds)
    private val selectedGroupIdList by lazy(RoomDeviceEditActivitySelectedGroupIds)

    /**
     * These hand out the live lists typed as read-only, so later selection changes show through
     * them.
     */
    val selectedIotIds: List<String> get() = selectedNotShareIotIds

    fun getSelectedSceneIds(): List<Int> = selectedSceneIdList

    fun getSelectedGroupIds(): List<Int> = selectedGroupIdList

    /** The device whose mesh update runs in OTAMeshActivity; its new version goes to the cloud on return. */
    var otaIotId: String? = null

    /**
     * Registered when the activity is constructed, as result launchers must be before it starts.
     * The version is sent only for RESULT_OK with a non-empty version and while otaIotId is set.
     */
    val otaLaunch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val version = result.data?.getStringExtra("version")
        val iotId = otaIotId
        if (result.resultCode == Activity.RESULT_OK && !version.isNullOrEmpty() && iotId != null) {
            lifecycleScope.launch {
                collectSendVersion(Lifecycle.State.CREATED, deviceVM.updateOTAVersion(iotId, version), SendVersionResponseHandler())
            }
        }
    }

    /** The switches of the device or group opened with its icon, while they show. */
    var switchDialog: AlertDialog? = null
    private var switchDevice: DeviceBean? = null

    val handler by lazy(RoomDeviceEditActivityHandlerInitializer)

    /**
     * Pending DelayDeleteMeshRun tasks by device uuid; each removes its own entry when it runs,
     * and onDestroy cancels those still waiting on handler.
     */
    val delayRunMap by lazy(DelayRunMapFactory)

    private val panel = DevicePanelOpener(this) { this }

    /** Clears a switch's click state 8 s after the device's answer; its row keeps the state the device answered. */
    inner class DelayDeleteMeshRun(private val pos: Int, private val uuid: String) : Runnable {
        /**
         * pos is the row captured when the task was made; whatever row is there now is redrawn.
         */
        override fun run() {
            delayRunMap.remove(uuid)
            adapter.notifyItemChanged(pos)
        }
    }

    override fun getLayoutBinding(): ActivityRoomDataEditBinding = ActivityRoomDataEditBinding.inflate(layoutInflater)

    override fun onInit() {
        roomId = intent.getIntExtra("room.id", 0)
        binding.toolbar.title(getString(if (roomId > 0) R.string.mx_room_device_manage else R.string.mx_room_all_device_manage))
            .left { finish() }
        binding.rvDevice.layoutManager = LinearLayoutManager(this)
        binding.rvDevice.adapter = adapter
        binding.layoutDelete.setOnClickListener { deleteSelected() }
        binding.layoutRename.setOnClickListener { renameSelected() }
        binding.layoutReplace.setOnClickListener { replaceSelected() }
        // Sharing is never offered from this screen.
        binding.layoutShare.isVisible = false
        vm.deleteDataState.observe(this) { result ->
            dismissLoading()
            // A kind counts as failed only when something of it was selected and its key is not
            // true; a missing key counts as false. With only scenes selected, {scene=true} is no
            // failure even though device and group are absent.
            val failed = (selectedNotShareIotIds.isNotEmpty() && result["device"] != true) ||
                (selectedSceneIdList.isNotEmpty() && result["scene"] != true) ||
                (selectedGroupIdList.isNotEmpty() && result["group"] != true)
            if (failed) showToast(getString(R.string.mx_room_delete_failed))
            // Any kind that succeeded means the home screens need a reload on close.
            if (result.values.any { it }) isRefreshHomeData = true
            // The selection is dropped even when the delete failed, and the rows are fetched
            // again.
            selectedNotShareIotIds.clear()
            selectedSceneIdList.clear()
            selectedGroupIdList.clear()
            loadData()
        }
        loadData()
    }

    override fun onDestroy() {
        // Waiting tasks are cancelled first so none redraws the adapter after destruction; the
        // home refresh is posted once, here, not after each change.
        delayRunMap.values.forEach { handler.removeCallbacks(it) }
        if (isRefreshHomeData) LiveDataBus.with("home.data.refresh").postValue(HomeDataRefresh.DEVICE)
        super.onDestroy()
    }

    private fun loadData() {
        // The collectors fill these references; one left null adds no rows.
        val devices = Ref.ObjectRef<MutableList<Any>?>()
        val scenes = Ref.ObjectRef<MutableList<Any>?>()
        lifecycleScope.launch {
            // collect suspends until the flow completes, so the scene request starts only after
            // the device flow has finished, and items change only once both are done.
            fetchDeviceFlow().collect(DeviceResponseCollector(devices))
            fetchSceneFlow().collect(SceneResponseCollector(scenes))
            // Cleared and refilled in place, because the adapter holds this same list.
            items.clear()
            devices.element?.let { items.addAll(it) }
            scenes.element?.let { items.addAll(it) }
            adapter.notifyDataSetChanged()
            binding.emptyView.show(items.isEmpty())
            updateBottom()
        }
    }

    /** A row's tap: a device, group or scene is selected or no longer; a footer loads more of its section. */
    fun itemClick(position: Int) {
        // getOrNull drops NO_POSITION or a stale position; titles fall through with no effect.
        when (val item = items.getOrNull(position)) {
            is DataListFooterBean -> loadMore(item)
            is DeviceBean, is SceneBean -> {
                toggle(item)
                adapter.notifyItemChanged(position)
                updateBottom()
            }
        }
    }

    /** Selects the whole section under the title at position, or, when all of it is selected, none of it. */
    fun selectedAll(position: Int) {
        if (items.getOrNull(position) !is DataListTitleBean) return
        // The rows after the title up to the next title, without the footer. For [title, d1, d2,
        // footer, title, s1] and position 0 this is [d1, d2].
        val section = items.drop(position + 1).takeWhile { it !is DataListTitleBean }.filter { it !is DataListFooterBean }
        val all = section.all(::isSelected)
        // When all are selected, every one is toggled off; otherwise only the unselected ones are
        // toggled on. An empty section counts as all selected, so nothing changes.
        section.filter { isSelected(it) == all }.forEach(::toggle)
        adapter.notifyDataSetChanged()
        updateBottom()
    }

    private fun isSelected(item: Any): Boolean = when {
        item is SceneBean -> item.scene_id in selectedSceneIdList
        // Groups are DeviceBean too, so the device_type test must come before the plain device
        // case; a group is keyed by group_id, a device by iotId.
        item is DeviceBean && item.device_type == 1 -> item.group_id in selectedGroupIdList
        item is DeviceBean -> item.iotId in selectedNotShareIotIds
        else -> false
    }

    private fun toggle(item: Any) {
        when {
            item is SceneBean -> selectedSceneIdList.toggle(item.scene_id)
            item is DeviceBean && item.device_type == 1 -> selectedGroupIdList.toggle(item.group_id)
            item is DeviceBean -> selectedNotShareIotIds.toggle(item.iotId)
        }
    }

    private fun <T> MutableList<T>.toggle(value: T) {
        // remove reports false when the value was absent, so it is added; a value is never added
        // twice.
        if (!remove(value)) add(value)
    }

    /** The bar shows while something is selected; rename needs one item, replace one device. */
    private fun updateBottom() {
        // Counted across all three lists; replace needs the single selection to be a device, not a
        // group or scene.
        val count = selectedNotShareIotIds.size + selectedSceneIdList.size + selectedGroupIdList.size
        binding.layoutBottom.isVisible = count > 0
        binding.layoutRename.isVisible = count == 1
        binding.layoutReplace.isVisible = count == 1 && selectedNotShareIotIds.size == 1
    }

    private fun loadMore(footer: DataListFooterBean) {
        // Footers are compared by identity; a footer already being fetched ignores further taps.
        if (loadingFooters.any { f -> f === footer }) return
        val at = items.indexOf(footer)
        val title = items.subList(0, at).indexOfLast { it is DataListTitleBean }
        // Loaded rows are those between the section title and its footer, which gives the next
        // page. Title at 0 and footer at 21 give 20 devices and page 2; a scene title at 25 and
        // footer at 30 give 4 scenes and page 2.
        val loaded = at - title - 1
        val isScene = footer.dataType == 4
        val pageSize = if (isScene) SCENE_PAGE_SIZE else DEVICE_PAGE_SIZE
        val page = loaded / pageSize + 1
        val homeId = AppConfigManager.useHomeId
        val flow = if (isScene) vm.findRoomScene(homeId, roomId, pageSize, page) else deviceVM.findDevices(
            mutableMapOf<String, Any>("home_id" to homeId, "page_no" to page, "type" to 3, "page_size" to pageSize)
                .apply { if (roomId > 0) this["room_id"] = roomId }
        )
        // Marked before collecting and unmarked on the first state that is not LOADING, so a
        // failed fetch can be tried again with another tap.
        loadingFooters.add(footer)
        flow.launchAndCollectIn(this, Lifecycle.State.CREATED) {
            if (it.state.status != NetState.Status.LOADING) loadingFooters.removeAll { f -> f === footer }
            if (it.state.status != NetState.Status.SUCCESS) return@launchAndCollectIn
            // Looked up again because items may have been rebuilt meanwhile; if the footer is gone
            // the page is dropped.
            val now = items.indexOfFirst { row -> row === footer }
            if (now < 0) return@launchAndCollectIn
            val head = items.subList(0, now).indexOfLast { row -> row is DataListTitleBean }
            // A null parse result counts as an empty page.
            val more = JsonUtil.fromJsonMXList(it.data, if (isScene) SceneBean::class.java else DeviceBean::class.java).orEmpty()
            val total = (items[head] as DataListTitleBean).totalCount ?: 0
            items.addAll(now, more)
            // After the insert the footer sits at now + more.size. It is removed when the page was
            // empty or the section now holds totalCount rows: with 20 loaded, 3 more and total 23,
            // 20 + 3 >= 23 removes it.
            if (more.isEmpty() || now - head - 1 + more.size >= total) items.removeAt(now + more.size)
            adapter.notifyDataSetChanged()
        }
    }

    private fun deleteSelected() {
        MXDialog.Builder(this)
            .title(getString(R.string.mx_tips))
            .content(getString(R.string.mx_room_delete_tips))
            .leftButton(getString(R.string.mx_cancel), RoomDeviceEditActivityDismissDialog)
            .rightButton(getString(R.string.mx_room_delete), RoomDeviceEditActivityDeleteDialogAction(this))
            .create().show()
    }

    private fun renameSelected() {
        // The first selected row in list order; the rename button only shows with exactly one
        // selection, so normally it is that one. A selection not among the loaded rows ends here.
        val position = items.indexOfFirst(::isSelected)
        val item = items.getOrNull(position) ?: return
        val name = when (item) {
            is SceneBean -> item.name
            is DeviceBean -> if (item.device_type == 1) item.name else item.nickName.ifEmpty { item.productName }
            else -> return
        }
        MXDialog.Builder(this)
            .title(getString(R.string.mx_room_rename))
            .edittextHint(getString(R.string.mx_input_name))
            .edittextText(name)
            .leftButton(getString(R.string.mx_cancel), DismissRenameDialog)
            .rightButton(getString(R.string.mx_confirm)) { dialog, input ->
                val finalInput = input.orEmpty().trim()
                // Input is trimmed and must be 1 to 15 characters; on a rejection the dialog stays
                // open for another try.
                if (finalInput.isEmpty()) {
                    showToast(getString(R.string.mx_no_input))
                    return@rightButton
                }
                if (finalInput.length > 15) {
                    showToast(getString(R.string.mx_name_invalid))
                    return@rightButton
                }
                dialog.dismiss()
                rename(item, position, finalInput)
            }
            .create().show()
    }

    private fun rename(item: Any, position: Int, finalInput: String) {
        lifecycleScope.launch {
            // A scene's name changes in place, while a group row is replaced by a copy with the
            // new name; either only after SUCCESS. position is the row found when the dialog
            // opened.
            when {
                item is SceneBean -> collectRenameStateWhileStarted(Lifecycle.State.CREATED, vm.modifyScene(item.scene_id, finalInput)) {
                    if (it.state.status == NetState.Status.SUCCESS) item.name = finalInput
                    SceneNameResultHandler(this@RoomDeviceEditActivity, this@RoomDeviceEditActivity, position, this@RoomDeviceEditActivity)(it)
                }
                item is DeviceBean && item.device_type == 1 ->
                    collectRenameStateWhileStarted(Lifecycle.State.CREATED, vm.modifyGroup(item.group_id, finalInput)) {
                        if (it.state.status == NetState.Status.SUCCESS) items[position] = item.copy(name = finalInput)
                        SceneNameResultHandler(this@RoomDeviceEditActivity, this@RoomDeviceEditActivity, position, this@RoomDeviceEditActivity)(it)
                    }
                item is DeviceBean -> collectRenameStateWhileStarted(
                    Lifecycle.State.CREATED, deviceVM.setDeviceName(item.iotId, finalInput),
                    DeviceNameResultHandler(this@RoomDeviceEditActivity, this@RoomDeviceEditActivity, item, finalInput, position, this@RoomDeviceEditActivity)
                )
            }
        }
    }

    private fun replaceSelected() {
        // The first selected row that is a device and not a group; with none the tap does nothing.
        val device = items.firstOrNull { it is DeviceBean && it.device_type != 1 && isSelected(it) } as? DeviceBean ?: return
        MXDialog.Builder(this)
            .title(getString(R.string.mx_tips))
            .content(getString(R.string.mx_room_replace_tips))
            .leftButton(getString(R.string.mx_cancel), ReplaceDialogDismiss)
            .rightButton(getString(R.string.mx_confirm), ReplacePairAction(device, this))
            .create().show()
    }

    /** A device's or group's icon: its switches, each sent as it is ticked, and its panel. */
    fun detailClick(position: Int) {
        // Titles, footers and scenes return here; only devices and groups have switches.
        val bean = items.getOrNull(position) as? DeviceBean ?: return
        val isGroup = bean.device_type == 1
        val switches = bean.propertys.orEmpty()
        // Remembered so notifyDataSwitchDialog can tell whether an answer belongs to the dialog
        // now open; dismissing clears it.
        switchDevice = bean
        switchDialog = AlertDialog.Builder(this)
            .setTitle(if (isGroup) bean.name else bean.nickName.ifEmpty { bean.productName })
            .setMultiChoiceItems(
                switches.map { it.name ?: it.identifier }.toTypedArray(),
                switches.map { switchValue(bean, it) == 1 }.toBooleanArray()
            ) { _, which, checked ->
                val value = if (checked) 1 else 0
                // Groups go through RoomDeviceEditActivityGroupSwitch, devices through sendSwitch
                // with their row position.
                if (isGroup) RoomDeviceEditActivityGroupSwitch(bean, this)(value, switches[which])
                else sendSwitch(bean, position, switches[which], value)
            }
            .setPositiveButton(R.string.mx_room_device_panel) { _, _ ->
                if (isGroup) RoomDeviceEditActivityGroupPanel(bean, this)() else checkOtaVersion(bean)
            }
            .setOnDismissListener { switchDevice = null }
            .create().also { it.show() }
    }

    /** Sets the device's switch over mesh; RoomDeviceEditActivitySendSwitchMesh falls back to the cloud. */
    private fun sendSwitch(bean: DeviceBean, pos: Int, property: PropertyBean, value: Int) {
        val attrConfig = AppConfigManager.getAttrConfig()
        // Without the attribute config nothing is sent; the event is only logged.
        if (attrConfig.isNullOrEmpty()) {
            MXLog.e(TAG, "attrConfigJson is empty")
            return
        }
        val attrJson = JSONObject(attrConfig)
        val attrTypes = MeshTranscodeUtil.propertiesToAttrType(attrJson, mapOf(property.identifier to value))
        // One property and its value go in; an empty conversion sends nothing.
        if (attrTypes.isEmpty()) return
        MeshSDKManage.setMsg(
            bean.uuid, MeshSDKManage.combineAttTypeAndAttValue(attrTypes),
            RoomDeviceEditActivitySendSwitchMesh(attrJson, bean, this, pos, property.identifier, value), true
        )
    }

    /**
     * Sets one property to value by iotId through deviceVM, outside the mesh path.
     */
    fun sendSwitchCloud(iotId: String, identifier: String, value: Int) {
        lifecycleScope.launch {
            sendSwitchCloudLaunchAndCollectIn(
                this@RoomDeviceEditActivity, Lifecycle.State.CREATED,
                deviceVM.setProperties(iotId, mapOf(identifier to value)), this@RoomDeviceEditActivity
            )
        }
    }

    /** Shows in the open switch dialog what the device answered. */
    fun notifyDataSwitchDialog(iotId: String, propertys: List<PropertyBean>, attr: JSONObject) {
        // Acts only while the open dialog shows this iotId.
        val bean = switchDevice?.takeIf { it.iotId == iotId } ?: return
        val list = switchDialog?.listView ?: return
        // Row index is the index in propertys, so the list must be in the dialog's order; only
        // properties named in attr are updated, each from switchValue of the held bean, and the
        // others keep their ticks.
        propertys.forEachIndexed { index, property ->
            attr.optJSONObject(property.identifier)?.let { list.setItemChecked(index, switchValue(bean, property) == 1) }
        }
    }

    /** Offers the device's firmware update, if there is one, before its panel. */
    private fun checkOtaVersion(bean: DeviceBean) {
        lifecycleScope.launch {
            repeatCollectOtaFlow(Lifecycle.State.CREATED, deviceVM.getOtaUpgradeInfoV3(bean.iotId)) {
                // The check never blocks the panel: ERROR and FILTER open it anyway, and LOADING
                // is waited out.
                when (it.state.status) {
                    NetState.Status.SUCCESS -> {
                        val ota = panel.otaToOffer(it.data)
                        if (ota != null) panel.showOtaDialog(
                            ota, PanelInfoAction(this@RoomDeviceEditActivity, bean), OtaNavigateAction(ota, this@RoomDeviceEditActivity, bean)
                        ) else getPanelInfo(bean)
                    }
                    NetState.Status.ERROR, NetState.Status.FILTER -> getPanelInfo(bean)
                    else -> {}
                }
            }
        }
    }

    /** Brings the product's H5 panel up to the cloud's version (downloading it when it changed), then opens it. */
    fun getPanelInfo(bean: DeviceBean) {
        lifecycleScope.launch {
            launchAndCollectInGetPanelInfo(Lifecycle.State.CREATED, deviceVM.getPanelInfo(bean.productKey)) {
                // Only SUCCESS acts; a failed panel request opens nothing.
                if (it.state.status == NetState.Status.SUCCESS) {
                    panel.onPanelInfo(bean, it.data, DownloadStartLogger, DownloadH5ErrorAction(bean, this@RoomDeviceEditActivity))
                }
            }
        }
    }

    /** Opens the panel: the stored copy when there is one of a known version, else the cloud's address. */
    fun toH5Panel(bean: DeviceBean) = panel.toH5Panel(bean)

    companion object {
        private const val TAG = "RoomDeviceEditActivity"
        // Page sizes used both for the requests and for working out the next page in loadMore.
        private const val DEVICE_PAGE_SIZE = 20
        private const val SCENE_PAGE_SIZE = 4
    }
}
