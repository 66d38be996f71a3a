/*
 * The room list loads on init, and Save needs a non-blank name before it starts collectCreateState
 * on the group-address request. The writes then run one device at a time. setDataWriting hands
 * writtenDevices to the dialog and calls writeToDevice(0), which fetches a device's cloud groups,
 * adds the new address and sends the result through sendGroups. Each device then moves on to index
 * + 1 until the dialog is completed. createGroup sends writeIotIds, and the dialog's retry action
 * reruns only the failed devices.
 */
package com.belderix.mxapp.page.group.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib.api.device.bean.DeviceWriteStateBean
import com.belderix.lib.api.device.bean.GroupList
import com.belderix.lib.api.group.bean.GroupItemBean
import com.belderix.lib.api.group.vm.GroupViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.bean.RoomBean
import com.belderix.mxapp.base.bean.RuleGroupBean
import com.belderix.mxapp.base.device.ui.WriteRuleProcessDialog
import com.belderix.mxapp.base.mesh.MeshSDKManage
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.page.group.R
import com.belderix.mxapp.page.group.databinding.ActivityCreateGroupBinding
import kotlinx.coroutines.launch

/**
 * Creates a group of the devices chosen in GroupDeviceListDialog (extras category_id and group.devices): the user
 * names it and may put it in a room. Save asks the cloud for a free group address, writes it over mesh into each
 * device's groups (WriteRuleProcessDialog shows the progress), then creates the group of the devices that took it.
 */
class CreateGroupActivity : MXBusinessActivity<ActivityCreateGroupBinding>() {

    private val vm: GroupViewModel by ViewModelLazy(
        GroupViewModel::class, ViewModelStoreProvider(this), DefaultViewModelFactory(this), CreationExtrasProvider(null, this)
    )
    private val roomAdapter by lazy(AdapterFactory)
    private var categoryId = 0
    /**
     * The group address written into every device and sent with createGroup.
     */
    internal var groupAddress = 0
    internal var selectDevice: List<GroupItemBean> = emptyList()
    /**
     * The devices of the current pass, indexed by writeToDevice; retryData replaces them with the
     * failed ones.
     */
    internal val writtenDevices: MutableList<DeviceWriteStateBean> = mutableListOf()

    @Suppress("UNCHECKED_CAST")
    internal val writeIotIds: MutableList<String> by lazy { IotIdListProvider() as MutableList<String> }
    internal val writeRuleDialog: WriteRuleProcessDialog by lazy {
        WriteRuleProcessDialog(WriteRuleDialogSetWriting(this), { retryData() }, { createGroup() })
    }

    override fun getLayoutBinding(): ActivityCreateGroupBinding = ActivityCreateGroupBinding.inflate(layoutInflater)

    override fun onInit() {
        categoryId = intent.getIntExtra("category_id", 0)
        @Suppress("DEPRECATION")
        selectDevice = intent.getParcelableArrayListExtra<GroupItemBean>("group.devices") ?: emptyList()
        // Appended to the field's existing filters, so those keep applying.
        binding.etName.filters = binding.etName.filters + CreateGroupInputFilter()
        binding.rvRoom.layoutManager = LinearLayoutManager(this)
        binding.rvRoom.adapter = roomAdapter
        binding.toolbar.left { finish() }.right { save() }
        lifecycleScope.launch {
            InitDataCollector(this@CreateGroupActivity, Lifecycle.State.CREATED, vm.roomListV4(AppConfigManager.useHomeId, 1, 199)) {
                // On any other status the room list stays empty, and a group can still be saved
                // without a room.
                if (it?.state?.status == NetState.Status.SUCCESS) {
                    roomAdapter.setData(JsonUtil.fromJsonMXList(it.data, RoomBean::class.java) ?: emptyList())
                }
            }.collectWhileStarted()
        }
    }

    private fun save() {
        if (binding.etName.text.isNullOrBlank()) {
            showToast(getString(R.string.mx_no_input))
            return
        }
        // Cleared on each Save, so ids from an earlier attempt are not sent with the new group.
        writeIotIds.clear()
        lifecycleScope.launch {
            collectCreateState(this@CreateGroupActivity, Lifecycle.State.CREATED, vm.getValidGroupAddress(), this@CreateGroupActivity)
        }
    }

    internal fun setDataWriting() {
        writeRuleDialog.setDatas(writtenDevices)
        writeToDevice(0)
    }

    /** Adds the group to the device's groups as the cloud knows them, then goes on with the next device. */
    internal fun writeToDevice(index: Int) {
        // Past the last device, which includes an empty list at index 0, the dialog is marked
        // complete.
        if (index >= writtenDevices.size) {
            writeRuleDialog.complete()
            return
        }
        val device = writtenDevices[index]
        writeRuleDialog.writeRule(index)
        lifecycleScope.launch {
            collectDeviceGroup(this@CreateGroupActivity, Lifecycle.State.CREATED, vm.getGroups(device.iotid)) {
                // LOADING emissions wait for the real result. An error or an unparsable body marks
                // the device failed and moves on, so one device never stops the rest.
                if (it?.state?.status == NetState.Status.LOADING) return@collectDeviceGroup
                val groups = if (it?.state?.status == NetState.Status.SUCCESS) JsonUtil.fromJson(it.data, GroupList::class.java) else null
                if (groups == null) {
                    markDeviceFailed(this@CreateGroupActivity, index)
                    writeToDevice(index + 1)
                } else {
                    // Appended after the device's current groups, which must be resent because the
                    // first batch in sendGroups resets the device's groups.
                    sendGroups(device.uuid, groups.groups + RuleGroupBean(groupAddress, false, 0), 0,
                        WriteResultHandler(this@CreateGroupActivity, index, device.iotid))
                }
            }
        }
    }

    /** Writes the device's groups three at a time: the first batch replaces its groups, the others add to them. */
    internal fun sendGroups(uuid: String, groups: List<RuleGroupBean>, startIndex: Int, nextWrite: (Boolean) -> Unit) {
        if (startIndex >= groups.size) {
            nextWrite(true)
            return
        }
        // With five groups: startIndex 0 resets with groups 0 to 2, a call with startIndex 3 adds
        // subList(3, 5), and a call with startIndex 5 reports true.
        val config = if (startIndex == 0) MeshSDKManage.ATTR_TYPE_GROUP_RESET else MeshSDKManage.ATTR_TYPE_GROUP_ADD
        val value = groups.subList(startIndex, minOf(startIndex + 3, groups.size)).joinToString("") {
            // Each group is its service as two hex digits, so 1 gives 01, followed by its address
            // as four hex digits, so 49153 gives C001, passed through
            // stringReversedToLittleEndian.
            String.format("%02X", it.service) + MeshSDKManage.stringReversedToLittleEndian(String.format("%04X", it.address))
        }
        MeshSDKManage.setMsg(uuid, listOf(Pair(config, value)), SendGroupsCallback(startIndex, this, uuid, groups, nextWrite), true, true)
    }

    private fun retryData() {
        writeRuleDialog.reStartState()
        writtenDevices.clear()
        // The dialog is reset first; then only the devices it reports as failed are written again,
        // starting at index 0.
        writtenDevices.addAll(writeRuleDialog.getFailedData())
        setDataWriting()
    }

    /** The group of the devices that took its address; with none, the screen stays for another try. */
    private fun createGroup() {
        if (writeIotIds.isEmpty()) return
        val flow = vm.createGroup(
            binding.etName.text.toString().trim(), categoryId, groupAddress, writeIotIds, false, roomAdapter.selectRoomId
        )
        lifecycleScope.launch {
            WriteRuleDialogCollector(this@CreateGroupActivity, Lifecycle.State.CREATED, flow) {
                WriteRuleDialogResponseHandler(this@CreateGroupActivity, this@CreateGroupActivity, this@CreateGroupActivity)
                    .invoke(it as NetStateResponse)
            }.collectWhileStarted()
        }
    }
}
