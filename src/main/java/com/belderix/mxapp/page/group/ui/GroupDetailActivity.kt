/*
 * Shows one device group's details and lets the user rename it, move it to another room, edit its
 * devices, toggle it as a favorite or dissolve it. The group id comes from the launching intent;
 * initData asks the view model for the group, and the getGroupState observer fills the views
 * through parseGroupData. parseGroupData also stores categoryId, currentRoomId and groupName,
 * which the click handlers later send to other screens or compare against. Edits go through
 * vm.updateGroup, and a successful update sets isNeedRefreshState so that leaving the screen posts
 * a home refresh. onInit runs inject before initData, so the observers exist before the first
 * request is made.
 */
package com.belderix.mxapp.page.group.ui

import android.app.Activity
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import coil.load
import com.belderix.lib.api.device.bean.DeviceGroup
import com.belderix.lib.api.group.vm.GroupViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_router_api.MxRouter
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.bean.GroupNode
import com.belderix.mxapp.base.consts.HomeDataRefresh
import com.belderix.mxapp.base.device.utils.DeviceManage
import com.belderix.mxapp.base.dialog.MXDialog
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.RoleManager
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.base.utils.generateStoke
import com.belderix.mxapp.page.group.R
import com.belderix.mxapp.page.group.databinding.ActivityGroupDetailBinding
import java.text.SimpleDateFormat

class GroupDetailActivity : MXBusinessActivity<ActivityGroupDetailBinding>() {
    private val vm by viewModels<GroupViewModel>()
    /**
     * Only used to turn the group's creation time into a date string in parseGroupData.
     */
    private val formatter by lazy { SimpleDateFormat("yyyy-MM-dd") }
    private var groupId = 0
    private var groupName: String? = null
    private var categoryId = 0
    private var nodeList: List<GroupNode>? = null
    /**
     * Set after a successful update or a room change; read only in onBackPressed.
     */
    private var isNeedRefreshState = false //返回时是否需要刷新首页数据
    /**
     * Holds -1 until the group loads; this value is passed to the room picker as the current
     * selection.
     */
    private var currentRoomId = -1
    /**
     * Shared by the room picker and the group editor, so the result code decides which one
     * answered.
     */
    private val launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let {
                    // A result without an "id" extra gives -1, which still counts as a change
                    // unless currentRoomId is already -1.
                    val id = it.getIntExtra("id", -1)
                    // Picking the same room again sends no request and leaves the refresh flag
                    // unchanged.
                    if (currentRoomId != id) {
                        isNeedRefreshState = true
                        currentRoomId = id
                        val name = it.getStringExtra("name") ?: ""
                        binding.itemRoomName.setDescribeText(name)
                        // Only the room argument is filled; the name, favorite and last arguments
                        // are null.
                        vm.updateGroup(groupId, null, id, null,null)
                    }


                }

            } else if (result.resultCode == 10002) {
                // The other handled result code carries only a device count; the group is not
                // reloaded.
                result.data?.let {
                    val deviceCount = it.getIntExtra("count", -1)
                    // A missing "count" extra gives -1, so the label keeps its old value.
                    if (deviceCount > -1) {
                        binding.itemDeviceCount.setDescribeText(deviceCount.toString())
                    }

                }
            }
        }

    override fun getLayoutBinding(): ActivityGroupDetailBinding {
        return ActivityGroupDetailBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        // Hides the favorite section when DeviceManage reports that setting it is not supported.
        checkViewState()
        inject()
        initData()
    }

    private fun checkViewState() {
        if (DeviceManage.isSupportSetCommonly()) {
            binding.layoutCommonly.visibility = View.VISIBLE
        } else {
            binding.layoutCommonly.visibility = View.GONE
        }
    }

    private fun inject() {
        binding.toolbar.left {
            onBackPressed()
        }
        binding.btnEditName.setOnClickListener {
            // Users for whom RoleManager.isUser() is true get a dialog instead of the name editor;
            // the room, device and delete controls use the same check.
            if (RoleManager.isUser()){
                RoleManager.showDialog(this,1)
                return@setOnClickListener
            }
            MXDialog.Builder(this).title(getString(R.string.mx_group_name))
                .edittextHint(getString(R.string.mx_input_name))
                .edittextText(groupName ?: "").edittextBg(
                    generateStoke(
                        storkeWidth = 2, color = ContextCompat.getColor(
                            applicationContext, AppConfigManager.appColorRes
                        ), 8
                    )
                )
                .leftButton(getString(R.string.mx_cancel)) { dialog, _ ->
                    dialog.dismiss()
                }.rightButton(getString(R.string.mx_confirm)) { dialog, editText ->
                    if (editText.isNullOrBlank()) {
                        ToastUtil.showLongToast(
                            this@GroupDetailActivity,
                            getString(R.string.mx_no_input)
                        )
                        return@rightButton
                    }
                    // The length is checked before trimming, so 14 letters plus two spaces is 16
                    // characters and is rejected even though the trimmed name would be 14.
                    if (editText.length > 15) {
                        ToastUtil.showToast(
                            this@GroupDetailActivity, getString(R.string.mx_name_invalid)
                        )
                        return@rightButton
                    }
                    dialog.dismiss()
                    val finalName = editText.trim().toString()
                    // groupName changes before the server answers; if the update fails, the ERROR
                    // branch reloads the group to restore it.
                    if (groupName != finalName) {
                        groupName = finalName
                        vm.updateGroup(groupId, finalName, null, null,null)
                    }

                }.create().show()
        }

        binding.itemRoomName.setOnClickListener {
            if (RoleManager.isUser()){
                RoleManager.showDialog(this,1)
                return@setOnClickListener
            }
            // The result comes back through launcher with RESULT_OK and the chosen room's "id" and
            // "name".
            MxRouter.build("/page/room/roomSelectActivity")
                .withInt("roomId", currentRoomId)
                .navigation(this@GroupDetailActivity, launcher)
        }
        binding.itemDeviceCount.setOnClickListener {
            if (RoleManager.isUser()){
                RoleManager.showDialog(this,1)
                return@setOnClickListener
            }
            // Returns through launcher; the device count shown here changes only through that
            // callback.
            MxRouter.build("/page/device/GroupEditActivity")
                .withInt("group_id", groupId)
                .withInt("category_id", categoryId)
                .navigation(this@GroupDetailActivity, launcher)
        }
        // The favorite switch has no role check, so every role can toggle it.
        binding.commonlyUsedAction.setOnClickListener {
            // The switch has flipped itself; its new value is sent as the favorite flag.
            val value = binding.commonlyUsedAction.isChecked
            binding.commonlyUsedAction.setChecked(value)
            vm.updateGroup(groupId, null, null, value,null)
        }
        binding.btnDelete.setOnClickListener {
            if (RoleManager.isUser()){
                RoleManager.showDialog(this,1)
                return@setOnClickListener
            }
            MXDialog.Builder(this).title(getString(R.string.mx_dissolve_group))
                .content(getString(R.string.mx_dissolve_group_tips))
                .leftButton(getString(R.string.mx_cancel)) { dialog, _ ->
                    dialog.dismiss()
                }.rightButton(getString(R.string.mx_confirm)) { dialog, _ ->
                    dialog.dismiss()
                    // Dissolving has no local effect until delGroupState reports back.
                    vm.unbindGroup(groupId)

                }.create().show()
        }
        vm.delGroupState.observe(this) { response ->
            when (response.state.status) {
                NetState.Status.LOADING -> {
                    loading(true)
                }

                NetState.Status.SUCCESS -> {
                    loading(false)
                    JsonUtil.fromJson(response.data, Any::class.java)

                    // On success the home screen is told to refresh, then MainActivity opens and
                    // this screen finishes.
                    LiveDataBus.with("home.data.refresh").postValue(HomeDataRefresh.DEVICE)
                    MxRouter.build("/page_start/MainActivity").navigation(this)
                    finish()
                }

                NetState.Status.FILTER -> {
                    loading(false)
                    JsonUtil.fromJson(response.data, Any::class.java)
                }

                NetState.Status.ERROR -> {
                    loading(false)
                    ToastUtil.showLongToast(
                        this, response.state.message.toString()
                    )
                }

                else -> {

                }
            }
        }
        vm.getGroupState.observe(this) { response ->
            when (response.state.status) {
                NetState.Status.LOADING -> {
                    loading(true)
                }

                NetState.Status.SUCCESS -> {
                    loading(false)
                    // If parsing gives null, nothing is shown and nodeList stays as it was.
                    JsonUtil.fromJson(response.data, DeviceGroup::class.java)?.let {
                        nodeList = it.nodes

                        parseGroupData(it)
                    }
                }

                NetState.Status.FILTER -> {
                    loading(false)
                    JsonUtil.fromJson(response.data, DeviceGroup::class.java)
                }

                NetState.Status.ERROR -> {
                    loading(false)
                    ToastUtil.showLongToast(
                        this, response.state.message.toString()
                    )
                }

                else -> {

                }
            }
        }
        vm.updateGroupState.observe(this) { response ->
            when (response.state.status) {
                // Updates show no loading indicator, unlike loading and deleting the group.
                NetState.Status.SUCCESS -> {
                    JsonUtil.fromJson(response.data, Any::class.java)
                    isNeedRefreshState = true
                    // groupName already holds the new name, so the title changes only after the
                    // server accepts it; room and favorite updates just set the same text again.
                    groupName?.let { binding.tvNickName.text = it }

                }

                NetState.Status.FILTER -> {
                    JsonUtil.fromJson(response.data, Any::class.java)


                }

                NetState.Status.ERROR -> {
                    ToastUtil.showLongToast(
                        this, response.state.message.toString()
                    )
                    // Reload the group so local name, room and favorite match the server again.
                    if (groupId > 0)
                        vm.getGroup(groupId)
                }

                else -> {

                }
            }
        }

    }

    private fun initData() {
        // A missing extra gives 0, and any id of 0 or below skips the request, leaving the screen
        // empty.
        groupId = intent.getIntExtra("group_id", 0)
        if (groupId > 0)
            vm.getGroup(groupId)
    }

    private fun parseGroupData(group: DeviceGroup) {
        categoryId = group.category_id
        binding.ivIcon.load(group.category_group_image)
        groupName = group.name
        binding.tvNickName.text = groupName
        binding.commonlyUsedAction.setChecked(group.favorite)
        // The count is the size of the node list, so an empty group shows 0.
        binding.itemDeviceCount.setDescribeText(group.nodes.size.toString())
        binding.tvDeviceAddTime.text =
            String.format(getString(R.string.mx_created_time), formatter.format(group.ctime * 1000))
        currentRoomId = group.room_id
        // An empty room name shows the "not set" string instead of a blank label.
        val roomName = if (group.room_name.isEmpty())
            getString(R.string.mx_no_set) else
            group.room_name
        binding.itemRoomName.setDescribeText(roomName)

    }

    override fun onBackPressed() {
        // The refresh is posted only if something changed while this screen was open; otherwise
        // the home data is left alone.
        if (isNeedRefreshState) {
            LiveDataBus.with("home.data.refresh").postValue(HomeDataRefresh.DEVICE)
        }
        super.onBackPressed()
    }
}
