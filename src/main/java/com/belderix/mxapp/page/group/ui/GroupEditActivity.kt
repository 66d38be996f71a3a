/*
 * Lets the user change which devices belong to a mesh group, writes each change to the device,
 * then sends the final member list to the server. onInit reads the group and category ids from the
 * intent and loads the group; its nodes fill both the adapter and the oldDevices snapshot. save
 * compares the adapter list with that snapshot and builds remove and join entries. The write
 * dialog's first callback starts writeToDevice, which handles one entry at a time, and each mesh
 * callback starts the next index. When the queue ends, the dialog's completion sends writeIotIds
 * to the server, and the success reply returns a count to the caller and closes the page.
 */
package com.belderix.mxapp.page.group.ui

import android.content.Intent
import android.text.SpannableStringBuilder
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib.api.device.bean.DeviceGroup
import com.belderix.lib.api.device.bean.DeviceWriteStateBean
import com.belderix.lib.api.device.bean.GroupList
import com.belderix.lib.api.group.bean.GroupItemBean
import com.belderix.lib.api.group.vm.GroupViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_utils.ByteUtil
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.bean.RuleGroupBean
import com.belderix.mxapp.base.consts.HomeDataRefresh
import com.belderix.mxapp.base.device.ui.WriteRuleProcessDialog
import com.belderix.mxapp.base.mesh.CallbackMsg
import com.belderix.mxapp.base.mesh.MapCallback
import com.belderix.mxapp.base.mesh.MeshSDKManage
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.generateShape
import com.belderix.mxapp.page.group.R
import com.belderix.mxapp.page.group.adapter.GroupDeviceEditAdapter
import com.belderix.mxapp.page.group.databinding.ActivityGroupEditBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import qk.sdk.mesh.meshsdk.MeshHelper

/**
 * @Description: 编辑群组页面
 */
class GroupEditActivity : MXBusinessActivity<ActivityGroupEditBinding>() {

    internal val vm: GroupViewModel by viewModels()
    /**
     * Read from the "group_id" extra and defaulting to 0; it is used for the load, the edit dialog
     * and the final server update.
     */
    internal var groupId = 0
    /**
     * Read from the "category_id" extra; it is only passed on to the device selection dialog.
     */
    private var categoryId = 0

    //老的群组列表
    private val oldDevices: MutableList<GroupItemBean> = mutableListOf()

    //已经修改的群组列表
    internal val writeIotIds: MutableList<String> by lazy { mutableListOf() }
    /**
     * Filled only by a successful group load; every write path unwraps it with !!, so no write may
     * start before the load succeeds.
     */
    private var groupAddress: Int? = null

    private val adapter: GroupDeviceEditAdapter by lazy { GroupDeviceEditAdapter() }
    /**
     * The three callbacks tie the dialog to this page: the first starts writing the queued
     * entries, onComplete sends the members to the server, and onRetry rebuilds the queue from
     * failed entries.
     */
    internal val writeRuleDialog: WriteRuleProcessDialog by lazy {
        WriteRuleProcessDialog({
            setDataWriting()
        }, onComplete = {
            // The server gets the members after writing, none when every device left. Its success
            // reply leads to editResult.
            vm.updateGroup(groupId, null, null, null, writeIotIds)
        }, onRetry = {
            retryData()
        })
    }

    //修改之后的所有设备
    private val writtenDevices: MutableList<DeviceWriteStateBean> by lazy { mutableListOf() }

    //首页数据是否改变
    private var isHomeRefresh = false

    override fun getLayoutBinding(): ActivityGroupEditBinding =
        ActivityGroupEditBinding.inflate(layoutInflater)

    /**
     * The ids must be read before initEvent and initData, because both the edit dialog and the
     * load use them.
     */
    override fun onInit() {
        groupId = intent.getIntExtra("group_id", 0)
        categoryId = intent.getIntExtra("category_id", 0)
        initView()
        inject()
        initEvent()
        initData()

    }

    private fun initView() {
        binding.deviceList.background = generateShape(
            getColor(R.color.global_background_second),
            16
        )
        binding.deviceList.layoutManager = LinearLayoutManager(this)
        binding.deviceList.adapter = adapter
    }

    private fun initEvent() {
        binding.toolbar.left {
            onBackPressed()
        }.right {
            save()
        }
        binding.edit.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                AppConfigManager.getAppColorRes()
            )
        )
        // The dialog gets the category and group ids, so the page must have read them in onInit
        // first.
        binding.edit.setOnClickListener {
            GroupDeviceListDialog(
                categoryId,
                groupId,
                null
            ).show(
                supportFragmentManager, "editDialog"
            )
        }
    }


    private fun inject() {
        // A successful load parses the reply into DeviceGroup; nothing is shown for a load that
        // fails to parse.
        vm.getGroupState.observe(this) {
            when (it.state.status) {
                NetState.Status.LOADING -> {
                }
                NetState.Status.SUCCESS -> {
                    val data = JsonUtil.fromJson(it.data, DeviceGroup::class.java)
                    data?.let { bean ->
                        val isConnected = MeshHelper.isConnected()
                        val mutableList = mutableListOf<GroupItemBean>()
                        // map is used only for its side effects; each built item goes into both
                        // the displayed list and oldDevices, so both start with the same members
                        // in server order.
                        bean.nodes.map { deviceBean ->
                            GroupItemBean(
                                1, deviceBean.room_id!!,
                                if (deviceBean.room_name.isNullOrEmpty()) getString(
                                    R.string.mx_room_no_set
                                ) else deviceBean.room_name!!,
                                deviceBean.iotid!!,
                                deviceBean.uuid!!,
                                deviceBean.product_image!!,
                                deviceBean.nick_name!!,
                                deviceBean.product_name!!,
                                deviceBean.product_key!!,
                                isConnected,
                                true
                            ).apply {
                                mutableList.add(this)
                                oldDevices.add(this)
                            }
                        }
                        adapter.setData(mutableList)
                        // The group address is stored after the list is shown, so it stays null if
                        // building any item throws.
                        groupAddress = bean.group_address
                    }
                }
                NetState.Status.FILTER -> {
                    JsonUtil.fromJson(it.data, DeviceGroup::class.java)
                    it.state.code
                    it.state.message
                }
                NetState.Status.ERROR -> {
                    it.state.code
                    showToast(it.state.message.toString())
                    it.data
                }
                else -> {

                }
            }
        }
        // Only a SUCCESS reply from updateGroup reaches editResult; FILTER and ERROR just hide the
        // loading state, and ERROR also shows the message, so the page stays open.
        vm.updateGroupState.observe(this) {
            when (it.state.status) {
                NetState.Status.LOADING -> {
                    loading(true)
                }
                NetState.Status.SUCCESS -> {
                    loading(false)
                    JsonUtil.fromJson(it.data, Any::class.java)
                    editResult()
                }
                NetState.Status.FILTER -> {
                    loading(false)
                    JsonUtil.fromJson(it.data, Any::class.java)
                    it.state.code
                    it.state.message
                }
                NetState.Status.ERROR -> {
                    loading(false)
                    it.state.code
                    showToast(it.state.message.toString())
                    it.data
                }
                else -> {

                }
            }
        }
    }

    private fun initData() {
        vm.getGroup(groupId)
    }

    /**
     * Replaces the shown members with the given list; save later compares adapter.data against
     * oldDevices, so this list decides what will be written.
     */
    fun next(selectList: MutableList<GroupItemBean>) {
        adapter.setData(selectList)
    }

    /**
     * Posts a home refresh only when at least one direct add or remove succeeded, then returns the
     * member count to the caller with result code 10002.
     */
    private fun editResult() {
        if (isHomeRefresh) {
            LiveDataBus
                .with("home.data.refresh")
                .postValue(HomeDataRefresh.DEVICE)
        }
        // writeIotIds holds the kept devices plus each successful join and each failed removal.
        // For example, 3 kept, 1 join that worked and 1 that failed give a count of 4, while the
        // adapter shows 5. The adapter count is used only when writeIotIds is empty.
        val size = if (writeIotIds.isEmpty()) adapter.itemCount else writeIotIds.size
        val intent = Intent().apply {
            putExtra("count", size)
        }
        setResult(10002, intent)
        finish()
    }

    /**
     * Both lists are cleared first, so a second save builds them again from the current adapter
     * list and does not add to old results.
     */
    private fun save() {
        writeIotIds.clear()
        writtenDevices.clear()
        //旧设备不在当前列表中则需要移出群组
        val data = adapter.data
        // An old device missing from the current list gets a remove entry (groupWriteType 0).
        // Matching is by iotId only.
        oldDevices.forEach {
            val find = data.find { bean -> bean.iotId == it.iotId }
            if (find == null) {
                writtenDevices.add(
                    DeviceWriteStateBean(
                        it.iotId,
                        it.uuid,
                        it.roomId,
                        it.roomName,
                        it.productKey,
                        it.productName,
                        it.deviceImg,
                        it.deviceName,
                        groupWriteType = 0
                    ).apply {
                        writeDescription = SpannableStringBuilder(
                            getString(R.string.mx_remove_group)
                        )
                    }
                )
            }
        }
        // A device that was already a member needs no write and goes straight into writeIotIds; a
        // new one gets a join entry (groupWriteType 1).
        data.forEach {
            val find = oldDevices.find { bean -> bean.iotId == it.iotId }
            //如果已经添加过则跳过
            if (find != null) {
                writeIotIds.add(it.iotId)
            } else {
                writtenDevices.add(
                    DeviceWriteStateBean(
                        it.iotId,
                        it.uuid,
                        it.roomId,
                        it.roomName,
                        it.productKey,
                        it.productName,
                        it.deviceImg,
                        it.deviceName,
                        groupWriteType = 1
                    ).apply {
                        writeDescription = SpannableStringBuilder(
                            getString(R.string.mx_join_group)
                        )
                    }
                )
            }
        }
        // With no added or removed devices, the page closes without setting a result and without
        // calling the server.
        if (writtenDevices.isEmpty()) {
            finish()
        } else {
            writeRuleDialog.show(supportFragmentManager, "dialog")
        }
    }

    /**
     * Each mesh callback calls this again with index + 1, so only one device is written at a time.
     * An index past the end of the queue ends the run.
     */
    private fun writeToDevice(index: Int = 0) {
        if (index >= writtenDevices.size) {
            // complete() is started on the main dispatcher, because this point is reached from
            // inside mesh and network callbacks.
            lifecycleScope.launch(Dispatchers.Main) {
                writeRuleDialog.complete()
            }
            return
        }
        val deviceWriteDetailBean = writtenDevices[index]
        writeRuleDialog.writeRule(index)
        // Type 0 is the only remove type; any other value is treated as a join.
        when (deviceWriteDetailBean.groupWriteType) {
            0 -> {
                //删除群组
                MeshSDKManage.delDeviceGroup(
                    deviceWriteDetailBean.uuid,
                    groupAddress!!
                ) {
                    // Any successful add or remove sets isHomeRefresh, so editResult later tells
                    // the home page to refresh.
                    if (it) {
                        //如果有一个写入成功就更新数据
                        if (!isHomeRefresh) {
                            isHomeRefresh = true
                        }
                        writeRuleDialog.success(index)
                    } else {
                        writeRuleDialog.failed(index)
                        // A failed removal leaves the device in the group, so it is still counted
                        // as a member in the list sent to the server.
                        writeIotIds.add(deviceWriteDetailBean.iotid)
                    }
                    writeToDevice(index + 1)
                }
            }
            else -> {
                //添加群组
                MeshSDKManage.addDeviceGroup(
                    deviceWriteDetailBean.uuid,
                    groupAddress!!
                ) {
                    // A successful add goes straight to the next entry. A failed add falls back to
                    // rewriting the device's whole group list, and that path alone decides whether
                    // the device is counted.
                    if (it) {
                        //如果有一个写入成功就更新数据
                        if (!isHomeRefresh) {
                            isHomeRefresh = true
                        }
                        writeRuleDialog.success(index)
                        writeIotIds.add(deviceWriteDetailBean.iotid)
                        writeToDevice(index + 1)
                    } else {
                        //获取设备群组 第一步 获取群组列表数据
                        getDeviceGroupByIotId(
                            deviceWriteDetailBean.iotid,
                            deviceWriteDetailBean.uuid,
                            index
                        )
                    }
                }
            }
        }


    }

    /**
     * Fallback for a failed add: it fetches the groups the server has for the device, appends this
     * group's address and writes the full list with sendGroups. Any failure marks the entry failed
     * and moves on to the next index.
     */
    private fun getDeviceGroupByIotId(iotId: String, uuid: String, index: Int) {
        val groups = vm.getGroups(iotId)
        lifecycleScope.launch {
            // Collection runs while the page is at least CREATED. Each SUCCESS, FILTER or ERROR
            // emission moves the queue forward by one index.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                groups.collect() {
                    when (it.state.status) {
                        NetState.Status.LOADING -> {
                        }
                        NetState.Status.SUCCESS -> {
                            val data = it.data
                            // Empty data and data that fails to parse into GroupList are both
                            // treated as a failure for this device.
                            val entity =
                                if (data.isNullOrEmpty()) {
                                    null
                                } else {
                                    JsonUtil.fromJson(data, GroupList::class.java)
                                }
                            if (entity == null) {
                                writeRuleDialog.failed(index)
                                writeToDevice(index + 1)
                            } else {
                                val groupList: MutableList<RuleGroupBean> = mutableListOf()
                                groupList.addAll(entity.groups)
                                // The entries the server already has come first, and this group's
                                // own address is added last, so the list sent to the device always
                                // has at least one entry.
                                groupList.add(
                                    RuleGroupBean(
                                        groupAddress!!,
                                        false,
                                        0
                                    )
                                )
                                //写入
                                sendGroups(uuid, groupList) {
                                    if (it) {
                                        //如果的列表更新完成则写入更新的
                                        writeRuleDialog.success(index)
                                        writeIotIds.add(iotId)
                                    } else {
                                        writeRuleDialog.failed(index)
                                    }
                                    writeToDevice(index + 1)
                                }
                            }
                        }
                        // A FILTER reply is parsed but not used; the device is marked failed just
                        // as for ERROR.
                        NetState.Status.FILTER -> {
                            val entity =
                                if (it.data.isNullOrEmpty()) {
                                    null
                                } else {
                                    JsonUtil.fromJson(it.data, GroupList::class.java)
                                }
                            it.state.code
                            it.state.message
                            writeRuleDialog.failed(index)
                            writeToDevice(index + 1)
                        }
                        NetState.Status.ERROR -> {
                            it.state.code
                            it.state.message
                            it.data
                            writeRuleDialog.failed(index)
                            writeToDevice(index + 1)
                        }
                        else -> {

                        }
                    }
                }
            }
        }
    }

    internal fun retryData() {
        // The failed entries from the dialog replace the queue and are written again from index 0.
        // writeIotIds is not cleared, so earlier successes stay counted; only the retried devices'
        // entries are dropped and decided again by the new writes.
        CoroutineScope(Dispatchers.Main).launch {
            writeRuleDialog.reStartState()
        }
        writtenDevices.clear()
        writtenDevices.addAll(writeRuleDialog.getFailedData())
        writtenDevices.forEach { writeIotIds.remove(it.iotid) }
        setDataWriting()
    }

    /**
     * The dialog gets the current queue before writing starts at index 0, so the indexes passed to
     * success and failed match its rows.
     */
    internal fun setDataWriting(){
        writeRuleDialog.setDatas(writtenDevices)
        writeToDevice(0)
    }

    /**
     * 分批次配置组地址
     * */
    private fun sendGroups(
        uuid: String,
        groups: MutableList<RuleGroupBean>,
        startIndex: Int = 0,
        nextWrite: (Boolean) -> Unit
    ) {
        // An index past the end means every batch was answered with code 0. An empty list succeeds
        // at once without sending anything.
        if (startIndex >= groups.size) {
            nextWrite(true)
            return
        }
        // A message holds at most three entries. For 7 groups the batches are [0,3), [3,6) and
        // [6,7); the next call starts at 9 and reports success.
        val endIndex = if (startIndex + 3 > groups.size) {
            groups.size
        } else {
            startIndex + 3
        }
        // The first batch uses the "000F" key and every later batch uses "000D", so the device can
        // tell the first part of the list from the parts that follow.
        val config: String = if (startIndex == 0) {
            "000F"
        } else {
            "000D"
        }
        val buffer = StringBuffer()
        // Each entry is its service as two hex digits followed by its address as four hex digits
        // passed through stringReversedToLittleEndian, which gives 6 hex characters per entry and
        // 18 for a full batch.
        for (index in startIndex until endIndex) {
            val b = String.format("%02X", groups[index].service)
            buffer.append(b)
            val setgadd = String.format("%04X", groups[index].address)
            val s = MeshSDKManage.stringReversedToLittleEndian(setgadd)
            buffer.append(s)
        }
        val tmp = buffer.toString()
        MeshSDKManage.setMsg(uuid,
            listOf(Pair(config, tmp)),
            object : MapCallback() {
                override fun onResult(resultMap: Map<String, Any>) {
                    var code = -1
                    if (resultMap.containsKey("data")) {
                        // The first two bytes of the reply are dropped, and the rest is read as an
                        // int status; a reply with no "data" key keeps code -1 and counts as a
                        // failure.
                        val resByte = resultMap["data"] as ByteArray //返回结果-2
                        val tmpByte = resByte.copyOfRange(2, resByte.size)
                        code = ByteUtil.bytesToInt(tmpByte)
                    }
                    // Only code 0 sends the next batch, and the final result is passed back up
                    // through each nested callback; any other code stops the write and reports
                    // false.
                    if (code == 0) {
                        sendGroups(uuid, groups, startIndex + 3) {
                            nextWrite(it)
                        }
                    } else {
                        nextWrite(false)
                    }
                }

                // A transport error also reports false, so the caller marks the device failed and
                // moves on to the next index.
                override fun onError(callbackMsg: CallbackMsg) {
                    super.onError(callbackMsg)
                    nextWrite(false)
                }
            }, true, true)
    }
}
