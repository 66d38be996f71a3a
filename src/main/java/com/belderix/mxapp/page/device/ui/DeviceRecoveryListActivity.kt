/*
 * Runs a home-wide factory reset for mesh devices. It asks the server which reset mode the home is
 * in and lists the devices still to reset. Once the user confirms while the mesh is connected, it
 * replays each device's stored rules onto it over the mesh. Mode 1 first asks the server to reset
 * the home, then switches to mode 2. Mode 2 collects pending devices into needWriteList and opens
 * WriteRuleProcessDialog. getRecoveryDeviceRule then works through that list one device at a time,
 * and writeRule and executeWrite chain mesh write steps through callbacks. Each device's
 * writeState is shared by the adapter, the write chain and checkRecoveryCompleted.
 */
package com.belderix.mxapp.page.device.ui

import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib.api.device.bean.DeviceListInfoDataBean
import com.belderix.lib.api.device.bean.DeviceRoomBean
import com.belderix.lib.api.device.bean.DeviceWriteStateBean
import com.belderix.lib.api.device.vm.DeviceViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_mesh_rule.bean.WriteBindSceneBean
import com.belderix.lib_mesh_rule.bean.WriteCEVTActionBean
import com.belderix.lib_mesh_rule.bean.WriteCEVTAttachBean
import com.belderix.lib_mesh_rule.bean.WriteCEVTBean
import com.belderix.lib_mesh_rule.bean.WriteExtendBean
import com.belderix.lib_mesh_rule.bean.WriteGroupBean
import com.belderix.lib_mesh_rule.bean.WriteLocalAutoBean
import com.belderix.lib_mesh_rule.bean.WriteOneClickBean
import com.belderix.lib_mesh_rule.bean.WritePropertyBean
import com.belderix.lib_mesh_rule.rule.IRuleWrite
import com.belderix.lib_mesh_rule.rule.WriteButtonFunction
import com.belderix.lib_mesh_rule.rule.WriteCEVT
import com.belderix.lib_mesh_rule.rule.WriteExtend
import com.belderix.lib_mesh_rule.rule.WriteGroup
import com.belderix.lib_mesh_rule.rule.WritePresetGroup
import com.belderix.lib_mesh_rule.rule.WriteRule
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.bean.DeviceRuleBean
import com.belderix.mxapp.base.consts.HomeDataRefresh
import com.belderix.mxapp.base.device.ui.WriteRuleProcessDialog
import com.belderix.mxapp.base.dialog.MXDialog
import com.belderix.mxapp.base.mesh.MeshCommand
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.ProductInfoManager
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.page.device.R
import com.belderix.mxapp.page.device.adapter.DeviceRecoveryAdapter
import com.belderix.mxapp.page.device.databinding.ActivityDeviceRecoveryListBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONObject
import qk.sdk.mesh.meshsdk.MeshHelper

/**
 * 恢复出厂的设备列表页面
 * @property apiRecoveryStatus Int
 * @property adapter DeviceRecoveryAdapter
 * @property writeRuleDialog WriteRuleProcessDialog
 * @property meshCommand MeshCommand
 * @property needWriteList ArrayList<DeviceWriteStateBean>
 * @property recoveryRoomList MutableList<DeviceRoomBean>
 * @property vm DeviceViewModel
 */
class DeviceRecoveryListActivity : MXBusinessActivity<ActivityDeviceRecoveryListBinding>() {

    companion object {
        private const val TAG = "DeviceRecoveryListActivity"
    }

    /**
     * Every server call here comes from this view model, and each call's result is collected as a
     * flow whose items carry a NetState status.
     */
    internal val vm: DeviceViewModel by viewModels()

    /**
     * 0: 不需要恢复出厂
     * 1: API恢复出厂
     * 2: Mesh恢复出厂
     */
    internal var apiRecoveryStatus = 0

    /**
     * adapter.datas holds the device rows. The write flow changes writeState on these same objects
     * and refreshes a row by finding its index by equality, so the rows must not be replaced while
     * writes are running.
     */
    internal val adapter: DeviceRecoveryAdapter by lazy { DeviceRecoveryAdapter() }
    /**
     * Filled only when the home check returns 10001. checkWritePresetGroup reads it to turn a
     * device's room_id into a mesh room address.
     */
    internal val recoveryRoomList: MutableList<DeviceRoomBean> by lazy { mutableListOf() }

    /**
     * Created on first use. The first lambda starts the per-device writes through setDataWriting,
     * and the second checks whether every row has been written through checkRecoveryCompleted.
     */
    internal val writeRuleDialog by lazy {
        WriteRuleProcessDialog({
            setDataWriting()
        }) {
            checkRecoveryCompleted()
        }
    }

    /**
     * One command object shared by every write step and by the preset-group write, so all mesh
     * traffic from this page goes through it.
     */
    private val meshCommand: MeshCommand by lazy { MeshCommand() }

    /**
     * Rebuilt by parseRecoveryData on each attempt. Its indices are the ones passed to the
     * dialog's writeRule, setWriteSuccessful and setWriteFailed, so both sides must see the same
     * list and the same order.
     */
    private val needWriteList: ArrayList<DeviceWriteStateBean> by lazy {
        arrayListOf<DeviceWriteStateBean>()
    }

    /**
     * Set and cleared within the same synchronous call in parseRecoveryData, so it only blocks
     * re-entry during that scan.
     */
    private var recoveryClick = false

    override fun getLayoutBinding(): ActivityDeviceRecoveryListBinding {
        return ActivityDeviceRecoveryListBinding.inflate(layoutInflater)
    }

    /**
     * Views and listeners are set up before the first request, so the loading state and the list
     * have somewhere to render.
     */
    override fun onInit() {
        initView()
        inject()

        checkHomeRecoveryStatus()
    }

    private fun initView() {
        binding.rvDevice.layoutManager = LinearLayoutManager(this@DeviceRecoveryListActivity)
        binding.rvDevice.adapter = adapter

        // The app's theme color is resolved once and applied to both buttons and the empty view.
        val mainColor = ContextCompat.getColor(applicationContext, AppConfigManager.appColorRes)
        binding.tvRestart.setBtnStokeColor(mainColor)
        binding.tvNext.setBtnBackgroundColor(mainColor)
        binding.emptyView.setIconColor(mainColor)
    }

    private fun inject() {
        binding.toolbar
            .left {
                onBackPressed()
            }

        // Both buttons start the same confirmation, and only while the mesh is connected.
        // Otherwise a toast is shown and nothing else happens.
        binding.tvRestart.setOnClickListener {
            if (MeshHelper.isConnected()) {
                showRecoveryTips()
            } else {
                ToastUtil.showLongToast(this, getString(R.string.mx_sync_unconnect_title))
            }
        }

        // After a failed run this button is relabelled by checkRecoveryCompleted, but it still
        // takes the same path as tvRestart.
        binding.tvNext.setOnClickListener {

            if (MeshHelper.isConnected()) {
                showRecoveryTips()
            } else {
                ToastUtil.showLongToast(this, getString(R.string.mx_sync_unconnect_title))
            }

        }
    }

    /**
     * Decides the reset mode and then loads the list. Code 10002 gives mode 0, 10000 gives mode 1
     * and 10001 gives mode 2. Any other success code leaves the page without a device list.
     */
    private fun checkHomeRecoveryStatus() {
        showLoading()
        lifecycleScope.launch {
            // Both flows are obtained concurrently, but the room list flow is collected only in
            // the 10001 branch. In the other modes it is never read and recoveryRoomList stays
            // empty.
            val recoveryStateDef = async {
                vm.checkHomeRecoveryState(mapOf("home_id" to AppConfigManager.useHomeId))
            }

            val roomListDef = async {
                vm.findRoomList(mapOf("home_id" to AppConfigManager.useHomeId))
            }
            
            val checkHomeRecoveryStateFlow = recoveryStateDef.await()
            val checkHomeRoomListFlow = roomListDef.await()
            
            // Every item from the home check is handled here: LOADING, SUCCESS (which picks the
            // mode), FILTER, and ERROR.
            checkHomeRecoveryStateFlow.collect {
                when (it.state.status) {
                    NetState.Status.LOADING -> {
                        loading(true)
                    }
                    NetState.Status.SUCCESS -> {
                        loading(false)
                        when (it.state.code) {
                            10002 -> {
                                apiRecoveryStatus = 0

                                queryData()
                            }
                            10000 -> {
                                apiRecoveryStatus = 1

                                queryData()
                            }
                            10001 -> {
                                apiRecoveryStatus = 2
                                // Content is shown right away in mesh mode. In the other modes
                                // queryData shows it only on success, and only when the mode is
                                // not 0.
                                binding.layoutContent.visibility = View.VISIBLE

                                //Mesh恢复出厂, 先获取房间列表
                                checkHomeRoomListFlow.collect { state ->
                                    when (state.state.status) {
                                        NetState.Status.LOADING -> {
                                            loading(true)
                                        }
                                        NetState.Status.SUCCESS -> {
                                            loading(false)
                                            // A null body returns from this collect step before
                                            // queryData runs, so the device list is not loaded in
                                            // that case.
                                            val data = state.data ?: return@collect
                                            val list = JsonUtil.fromJson<MutableList<DeviceRoomBean>>(
                                                data
                                            )
                                            // Rooms are appended, not replaced. This holds because
                                            // this branch runs once per page creation.
                                            if (!list.isNullOrEmpty()) {
                                                recoveryRoomList.addAll(list)
                                            }

                                            queryData()
                                        }
                                        NetState.Status.FILTER -> {
                                            loading(false)

                                            val data = state.data
                                            if (!data.isNullOrEmpty()) {
                                                JsonUtil.fromJson(data, Any::class.java)
                                            }

                                            val errCode = state.state.code
                                            val message = state.state.message
                                        }
                                        // A room list failure still loads the devices. Preset
                                        // groups then fall back to the plain path, because no room
                                        // address can be found.
                                        NetState.Status.ERROR -> {
                                            loading(false)

                                            val errCode = state.state.code
                                            val message = state.state.message

                                            val data = state.data

                                            showToast("$message")

                                            queryData()
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A FILTER result ends loading but calls no queryData, so the list stays
                    // empty.
                    NetState.Status.FILTER -> {
                        loading(false)

                        val data = it.data
                        if (!data.isNullOrEmpty()) {
                            JsonUtil.fromJson(data, Any::class.java)
                        }

                        val errCode = it.state.code
                        val message = it.state.message
                    }
                    // A failed home check still loads the device list, keeping apiRecoveryStatus
                    // at its initial 0, so the content area stays hidden.
                    NetState.Status.ERROR -> {
                        loading(false)

                        val errCode = it.state.code
                        val message = it.state.message

                        val data = it.data

                        showToast("$message")

                        queryData()
                    }
                }
            }
        }

    }

    /**
     * 查询恢复出厂的设备列表
     * @param pageNo Int
     * @param clickChangeApiStatus Boolean
     */
    internal fun queryData(pageNo: Int = 1, clickChangeApiStatus: Boolean = false) {
        // Asks for up to 199 devices per page. Page 1 replaces the rows and other pages append, so
        // pages must be requested in order.
        lifecycleScope.launch {
            vm.findRecoveryDeviceList(
                mapOf("home_id" to AppConfigManager.useHomeId,
                    "page_size" to 199,
                    "page_no" to pageNo)
            ).collect { state ->
                when (state.state.status) {
                    NetState.Status.LOADING -> {
                        loading(true)
                    }
                    NetState.Status.SUCCESS -> {
                        loading(false)

                        // In mode 0 the content stays hidden even on success, and only the empty
                        // view below can appear.
                        if (apiRecoveryStatus != 0) binding.layoutContent.visibility = View.VISIBLE
                        val json = state.data ?: return@collect
                        val deviceInfoData =
                            JsonUtil.fromJson(json, DeviceListInfoDataBean::class.java) ?: return@collect
                        // Example: queryData(1) with 5 items gives 5 rows. A later queryData(2)
                        // with 3 items gives 8 rows.
                        if (pageNo == 1) adapter.datas.clear()
                        adapter.datas.addAll(deviceInfoData.items)

                        adapter.notifyDataSetChanged()

                        // When reached from mode 1's server reset, the fresh rows go straight into
                        // parseRecoveryData to start mesh writes, and the empty view is not
                        // updated.
                        if (clickChangeApiStatus) {
                            parseRecoveryData()
                        } else {
                            binding.emptyView.show(adapter.datas.isEmpty())
                        }
                    }
                    NetState.Status.FILTER -> {
                        loading(false)

                        val data = state.data
                        if (!data.isNullOrEmpty()) {
                            JsonUtil.fromJson(data, Any::class.java)
                        }

                        val errCode = state.state.code
                        val message = state.state.message
                    }
                    NetState.Status.ERROR -> {
                        loading(false)

                        val errCode = state.state.code
                        val message = state.state.message

                        val data = state.data

                        showToast("$message")
                    }
                }
            }
        }
    }

    /**
     * The reset starts only from the confirm button. Cancel just closes the dialog.
     */
    private fun showRecoveryTips() {
        MXDialog.Builder(this)
            .title(getString(R.string.mx_tips))
            .content(getString(R.string.mx_recovery_tips_des))
            .leftButton(
                getString(R.string.mx_cancel)
            ) { dialog, _ ->
                dialog.dismiss()
            }
            .rightButton(
                getString(R.string.mx_confirm)
            ) { dialog, _ ->
                dialog.dismiss()
                startRecovery()
            }.create().show()
    }

    /**
     * Success means every row in adapter.datas has writeState 1, not only the rows in
     * needWriteList. Any other value keeps the page open in retry mode.
     */
    internal fun checkRecoveryCompleted() {
        showLoading()
        val notRecoveryList = adapter.datas.filter { it.writeState != 1 }
        if (notRecoveryList.isEmpty()) {
            //恢复出厂完成
            recoveryCompleted()
        } else {
            // On the success path the loading state is left to recoveryCompleted's request. Only
            // this branch dismisses it here.
            dismissLoading()

            // Showing tvRestart and relabelling tvNext is the only visible sign of a partly failed
            // run. Both buttons lead back through startRecovery.
            binding.tvRestart.visibility = View.VISIBLE
            binding.tvNext.setText(R.string.mx_recover_replay)
        }
    }

    /**
     * Mode 0 does nothing. Mode 1 resets on the server first and then runs the mesh writes. Mode 2
     * goes straight to the mesh writes.
     */
    private fun startRecovery() {
        when (apiRecoveryStatus) {
            1 -> {
                val flow = vm.startHomeRecovery(AppConfigManager.useHomeId)
                lifecycleScope.launch {
                    // Collection is tied to the activity lifecycle at CREATED, so it runs until
                    // the activity is destroyed.
                    repeatOnLifecycle(Lifecycle.State.CREATED) {
                        flow.collect {
                            when (it.state.status) {
                                NetState.Status.LOADING -> {
                                    loading(true)
                                }
                                NetState.Status.SUCCESS -> {
                                    loading(false)
                                    val data = it.data
                                    if (!data.isNullOrEmpty()) {
                                        JsonUtil.fromJson(data, Any::class.java)
                                    }

                                    //刷新首页
                                    LiveDataBus.with("home.data.refresh").postValue(HomeDataRefresh.HOME)
                                    //API数据恢复, 再获取恢复列表
                                    apiRecoveryStatus = 2
                                    // The mode is already 2 before this reload, so a second
                                    // confirm skips the server reset. The true flag makes the
                                    // reloaded rows feed parseRecoveryData.
                                    queryData(1, true)
                                }
                                NetState.Status.FILTER -> {
                                    loading(false)

                                    val data = it.data
                                    if (!data.isNullOrEmpty()) {
                                        JsonUtil.fromJson(data, Any::class.java)
                                    }

                                    val errCode = it.state.code
                                    val message = it.state.message
                                }
                                NetState.Status.ERROR -> {
                                    loading(false)

                                    val errCode = it.state.code
                                    val message = it.state.message

                                    val data = it.data

                                    showToast("$message")
                                }
                            }
                        }
                    }
                }
            }
            2 -> {
                // Mode 2 works on the rows already loaded. Rows the server has not returned yet
                // are not included.
                parseRecoveryData()
            }
        }
    }

    /**
     * Builds the work list from the current rows and either finishes at once or hands the list to
     * the dialog.
     */
    internal fun parseRecoveryData() {
        if (recoveryClick) return
        recoveryClick = true

        // Cleared first, so that retries do not add the same device twice.
        needWriteList.clear()
        adapter.datas.forEach {
            // A row is queued when the server says it is not reset (recovery_status 0) and it has
            // not been written yet. It is marked -1 as pending. Rows that failed earlier (2) are
            // queued again.
            if (it.recovery_status == 0 && it.writeState != 1) {
                //该设备未恢复出厂
                it.writeState = -1
                needWriteList.add(it)
            }
        }
        recoveryClick = false

        // With nothing to write, the server is told the reset is done and the page closes on
        // success.
        if (needWriteList.isEmpty()) {
            recoveryCompleted()
        } else {
            writeRuleDialog.show(supportFragmentManager, "writeRuleDialog")
        }
    }

    /**
     * The dialog gets the same list instance before writing starts, so the indices line up with
     * getRecoveryDeviceRule.
     */
    internal fun setDataWriting() {
        writeRuleDialog.setDatas(needWriteList)
        getRecoveryDeviceRule()
    }

    /**
     * 获取设备规则信息
     */
    internal fun getRecoveryDeviceRule(currentWriteIndex: Int = 0) {
        // Stops once the index passes the end. Example: with 3 devices, index 3 completes the
        // dialog and refreshes the home page. The dialog's own completion callback is what runs
        // checkRecoveryCompleted.
        if (needWriteList.size <= currentWriteIndex) {
            writeRuleDialog.complete()

            //刷新首页
            LiveDataBus.with("home.data.refresh").postValue(HomeDataRefresh.HOME)
            return
        }

        // Marks the current index as in progress in the dialog before any network or mesh work.
        writeRuleDialog.writeRule(currentWriteIndex)

        val deviceWriteItem = needWriteList[currentWriteIndex]

        // A preset-group write, when it applies, runs before the rule fetch, and the fetch is
        // started only from its continuation.
        checkWritePresetGroup(deviceWriteItem) {
            val flow = vm.getRecoveryDeviceRule(
                mapOf("home_id" to AppConfigManager.useHomeId,
                    "iotid" to deviceWriteItem.iotid)
            )
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    flow.collect {
                        when (it.state.status) {
                            NetState.Status.LOADING -> {
                                loading(true)
                            }
                            NetState.Status.SUCCESS -> {
                                loading(false)
                                // Null or unparsable rule data marks the device as failed.
                                val data = it.data
                                val deviceRuleBean =
                                    data?.let { json -> JsonUtil.fromJson(json, DeviceRuleBean::class.java) }
                                if (deviceRuleBean == null) {
                                    deviceWriteItem.writeState = 2
                                    adapter.notifyItemChanged(
                                        adapter.datas.indexOfFirst { item -> deviceWriteItem == item }
                                    )
                                    writeRuleDialog.setWriteFailed(currentWriteIndex)
                                    return@collect
                                }
                                // Moves on to the next device only after the mesh writes report
                                // success. Example: with 3 devices, if index 1 fails, index 2 is
                                // never tried in this run.
                                writeRule(deviceWriteItem.uuid, deviceRuleBean) { state ->
                                    if (state) {
                                        //通知服务器该设备已完成恢复出厂
                                        notifyCloudSuccessful(deviceWriteItem.iotid)

                                        // Row state and dialog state are updated together, so
                                        // checkRecoveryCompleted later sees this device as done.
                                        deviceWriteItem.writeState = 1
                                        val position =
                                            adapter.datas.indexOfFirst { item -> deviceWriteItem == item }
                                        adapter.notifyItemChanged(position)

                                        writeRuleDialog.setWriteSuccessful(currentWriteIndex)
                                        // Recursion drives the sequence, and each step's
                                        // continuation starts the next device.
                                        getRecoveryDeviceRule(currentWriteIndex + 1)
                                    } else {
                                        // A mesh write failure marks the row failed and ends the
                                        // chain. parseRecoveryData queues the row again on a
                                        // retry.
                                        deviceWriteItem.writeState = 2
                                        val position =
                                            adapter.datas.indexOfFirst { item -> deviceWriteItem == item }
                                        adapter.notifyItemChanged(position)

                                        writeRuleDialog.setWriteFailed(currentWriteIndex)
                                    }
                                }
                            }
                            NetState.Status.FILTER -> {
                                loading(false)

                                val data = it.data
                                if (!data.isNullOrEmpty()) {
                                    JsonUtil.fromJson(data, Any::class.java)
                                }

                                val errCode = it.state.code
                                val message = it.state.message

                                // A filtered rule fetch is treated as a failure for this device,
                                // and the chain stops here.
                                deviceWriteItem.writeState = 2
                                val position =
                                    adapter.datas.indexOfFirst { item -> deviceWriteItem == item }
                                adapter.notifyItemChanged(position)

                                writeRuleDialog.setWriteFailed(currentWriteIndex)
                            }
                            NetState.Status.ERROR -> {
                                loading(false)

                                val errCode = it.state.code
                                val message = it.state.message

                                val data = it.data

                                // A failed rule fetch also stops the chain. The server message is
                                // shown as a toast.
                                deviceWriteItem.writeState = 2
                                val position =
                                    adapter.datas.indexOfFirst { item -> deviceWriteItem == item }
                                adapter.notifyItemChanged(position)

                                showToast("$message")

                                writeRuleDialog.setWriteFailed(currentWriteIndex)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 通知服务器设备已完成恢复出厂
     * @param iotId String
     */
    internal fun notifyCloudSuccessful(iotId: String) {
        // Reports success on a new IO scope that is not tied to the activity, so the request is
        // not cancelled when the page finishes. Its result is not used.
        CoroutineScope(Dispatchers.IO).launch {
            vm.updateRecoveryDeviceWriteState(
                mapOf("home_id" to AppConfigManager.useHomeId,
                    "iotid" to iotId)
            ).collect {
                // 仅上报状态, 不处理返回结果
            }
        }
    }

    /**
     * 恢复出厂完成
     */
    private fun recoveryCompleted() {
        // Closes the reset on the server. Only a SUCCESS result finishes the page, and an error
        // just shows a toast.
        val flow = vm.recoveryCompleted(
            mapOf("home_id" to AppConfigManager.useHomeId)
        )
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect {
                    when (it.state.status) {
                        NetState.Status.LOADING -> {
                            loading(true)
                        }
                        NetState.Status.SUCCESS -> {
                            loading(false)
                            val data = it.data
                            if (!data.isNullOrEmpty()) {
                                JsonUtil.fromJson(data, Any::class.java)
                            }

                            // Closing the page is the only exit from a completed run.
                            finish()
                        }
                        NetState.Status.FILTER -> {
                            loading(false)

                            val data = it.data
                            if (!data.isNullOrEmpty()) {
                                JsonUtil.fromJson(data, Any::class.java)
                            }

                            val errCode = it.state.code
                            val message = it.state.message
                        }
                        NetState.Status.ERROR -> {
                            loading(false)

                            val errCode = it.state.code
                            val message = it.state.message

                            val data = it.data

                            ToastUtil.showToast(this@DeviceRecoveryListActivity, "$message")
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls preset exactly once on every path, either at once or after the preset-group mesh
     * write. Callers can therefore rely on it as the single continuation.
     */
    private fun checkWritePresetGroup(deviceWrite: DeviceWriteStateBean, preset: () -> Unit) {
        if (deviceWrite.room_id != null && deviceWrite.product_key != null) {
            val roomAddress =
                recoveryRoomList.find { it.room_id == deviceWrite.room_id }
            // A missing room, or an address of 0 or less, skips the preset group.
            if (roomAddress != null && roomAddress.room_address > 0) {
                val productKey = deviceWrite.product_key!!
                // An unknown product key, or a product without isPresetScene, goes straight to the
                // continuation.
                val productInfo = ProductInfoManager.getProductInfo(productKey) ?: return preset()
                val isPresetScene = productInfo.isPresetScene
                if (!isPresetScene) return preset()

                // Writes the device into its room's group address. The continuation runs from the
                // write callback without inspecting any argument it passes.
                WritePresetGroup(meshCommand, deviceWrite.uuid, roomAddress.room_address)
                    .writing {
                        preset()
                    }
            } else {
                return preset()
            }
        } else {
            return preset()
        }
    }

    /**
     * 写入规则
     */
    internal fun writeRule(
        deviceUUID: String,
        ruleBean: DeviceRuleBean,
        executeFinish: (Boolean) -> Unit
    ) {
        // A missing attribute config falls back to an empty JSON object. This one object is passed
        // to every step that takes attributes.
        val attrConfig = AppConfigManager.attrConfig ?: "{}"
        val attr = JSONObject(attrConfig)
        // Steps are added in a fixed order: button functions, groups, extend rules, one-click and
        // local automation, then CEVT. executeWrite runs them in that order.
        val writeRuleList = arrayListOf<IRuleWrite>()
        val writePropertyList = arrayListOf<WritePropertyBean>()
        // Properties with a null value are dropped. If none are left, no button-function step is
        // added.
        ruleBean.config_propertys?.forEach {
            val value = it.value
            if (value != null) {
                writePropertyList.add(WritePropertyBean(it.identifier, value))
            }
        }
        if (writePropertyList.isNotEmpty()) {
            writeRuleList.add(
                WriteButtonFunction(
                    meshCommand, attr, deviceUUID, writePropertyList
                )
            )
        }

        // Each server group keeps its address, master flag and service. An empty list adds no
        // group step.
        val writeGroupList = arrayListOf<WriteGroupBean>()
        ruleBean.groups?.forEach {
            writeGroupList.add(WriteGroupBean(it.address, it.is_master, it.service))
        }
        if (writeGroupList.isNotEmpty()) {
            writeRuleList.add(WriteGroup(meshCommand, deviceUUID, writeGroupList))
        }

        val writeExtendList = arrayListOf<WriteExtendBean>()
        // Each extend rule keeps its type, even when it has no bound scenes, so one present rule
        // with no scenes still adds the step.
        ruleBean.extend_rule?.forEach { extend ->
            val writeBindSceneList = arrayListOf<WriteBindSceneBean>()
            extend.event_bind_scene?.forEach {
                writeBindSceneList.add(WriteBindSceneBean(it.identifier, it.value, it.vid))
            }
            writeExtendList.add(WriteExtendBean(extend.type, writeBindSceneList))
        }
        if (writeExtendList.isNotEmpty()) {
            writeRuleList.add(WriteExtend(meshCommand, attr, deviceUUID, writeExtendList))
        }

        val writeOneClickList = arrayListOf<WriteOneClickBean>()
        // One-click rules are copied with their rule id, vid and actions.
        ruleBean.one_click.forEach {
            val writeOneClickAction = arrayListOf<WritePropertyBean>()
            it.actions.forEach { action ->
                writeOneClickAction.add(WritePropertyBean(action.identifier, action.value))
            }

            writeOneClickList.add(WriteOneClickBean(it.ruleid, it.vid, writeOneClickAction))
        }

        val writeLocalAutoList = arrayListOf<WriteLocalAutoBean>()
        ruleBean.local_auto.forEach {
            val writeLocalAutoAction = arrayListOf<WritePropertyBean>()
            it.actions.forEach { action ->
                writeLocalAutoAction.add(WritePropertyBean(action.identifier, action.value))
            }

            // A local automation with a null mesh_address is skipped entirely, actions included.
            it.mesh_address?.let { address ->
                writeLocalAutoList.add(
                    WriteLocalAutoBean(
                        address.toInt(),
                        it.ruleid,
                        it.identifier,
                        it.value,
                        writeLocalAutoAction
                    )
                )
            }
        }

        // This step is added even when both lists are empty, so it always takes part in the chain.
        writeRuleList.add(WriteRule(meshCommand, attr, deviceUUID, writeOneClickList, writeLocalAutoList))

        val writeCEVTList = arrayListOf<WriteCEVTBean>()
        ruleBean.cevt?.forEach {
            val writeCevtConditions = arrayListOf<WritePropertyBean>()

            // Property conditions from all condition items go into one list, and null values are
            // skipped.
            it.conditions.items.forEach { conditions ->
                conditions.propertys.forEach { condPropBean ->
                    val value = condPropBean.value
                    if (value != null) {
                        writeCevtConditions.add(
                            WritePropertyBean(
                                condPropBean.identifier,
                                value
                            )
                        )
                    }
                }
            }

            //附件参数默认为 0
            var cevtAttDelayExec = 0
            // When several attachments share a URI, the last one wins. URIs other than these two
            // are ignored.
            var cevtAttTriggerMethod = 0
            it.attachments.items.forEach { attachmentBean ->
                val tslUri = attachmentBean.uri
                when (tslUri) {
                    "mx/attachment/delay/exec" -> {
                        attachmentBean.params.delay_time?.let { delay ->
                            cevtAttDelayExec = delay.toInt()
                        }
                    }
                    "mx/attachment/trigger/method" -> {
                        attachmentBean.params.trigger_method?.let { method ->
                            cevtAttTriggerMethod = method.toInt()
                        }
                    }
                }
            }

            // Only actions whose params carry a vid become CEVT actions.
            val cevtAction = arrayListOf<WriteCEVTActionBean>()
            it.actions.forEach { action ->
                action.params.vid?.let { vid -> cevtAction.add(WriteCEVTActionBean(vid.toInt())) }
            }

            val writeCEVTAttachBean =
                WriteCEVTAttachBean(cevtAttDelayExec, cevtAttTriggerMethod)
            // Each CEVT rule becomes one entry with its rule id, its conditions, its delay and
            // trigger settings, and its actions.
            writeCEVTList.add(
                WriteCEVTBean(
                    it.ruleid,
                    writeCevtConditions,
                    writeCEVTAttachBean,
                    cevtAction
                )
            )
        }

        // The CEVT step is added only when there is at least one CEVT rule.
        if (writeCEVTList.isNotEmpty()) {
            writeRuleList.add(
                WriteCEVT(
                    meshCommand, attr, deviceUUID, writeCEVTList
                )
            )
        }

        if (writeRuleList.isEmpty()) {
            executeFinish(true)
        } else {
            // Starts the chain at the first step. The result reaches the caller through
            // executeFinish.
            executeWrite(writeRuleList, 0, executeFinish)
        }
    }

    /**
     * 执行同步规则
     * @param writeDatas List<IRuleWrite>
     * @param writeRuleIndex Int
     * @param executeFinish Function1<Boolean, Unit>
     */
    internal fun executeWrite(
        writeDatas: List<IRuleWrite>,
        writeRuleIndex: Int,
        executeFinish: (Boolean) -> Unit
    ) {
        // Requires writeRuleIndex to be within writeDatas. writeRule starts it at 0 on a non-empty
        // list, and each further call checks the bound first.
        val writeRule = writeDatas[writeRuleIndex]
        // Each step clears its old data on the device before writing, and writing starts only if
        // the clear reports true.
        writeRule.clear {
            if (it) {
                writeRule.writing { success ->
                    if (success) {
                        val index = writeRuleIndex + 1
                        // Example: with 5 steps, success at index 4 gives index 5, which is past
                        // the end, so the chain reports true.
                        if (writeDatas.size <= index) {
                            executeFinish(true)
                        } else {
                            val newWriteRuleIndex = index
                            executeWrite(writeDatas, newWriteRuleIndex, executeFinish)
                        }
                    } else {
                        // A failed write stops the chain at once, and later steps are not run.
                        executeFinish(false)
                    }
                }
            } else {
                // A failed clear also ends the chain with false, and this step's write is skipped.
                executeFinish(false)
            }
        }
    }

}
