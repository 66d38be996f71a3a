/*
 * Builds a chooser screen whose visible rows depend on the "sceneType" string and "type" int
 * extras, and sends each tapped row to another scene screen or a dialog. onInit reads the extras
 * and copies any items already in the scene into chosenActionList. It then calls initView, which
 * styles every row and reveals only the ones for the scene kind, and after that initEvent, which
 * wires the clicks. The chosen list is only read after that: to allow at most one
 * push-notification action, and to forward device or group actions to the multi-device list.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.view.View
import androidx.core.content.ContextCompat
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.RoleManager
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ActivitySelectActionBinding
import com.belderix.mxapp.page.scene.ui.dialog.ChooseTimeDialog
import com.belderix.mxapp.page.scene.ui.dialog.CreateNotificationDialog
import com.belderix.mxapp.page.scene.ui.dialog.DelayExecuteDialog

/**
 * Screen for picking the kind of action or condition to add to a scene. Which rows it shows
 * depends on the "sceneType" and "type" extras.
 */
class SelectActionActivity : MXBusinessActivity<ActivitySelectActionBinding>() {
    /**
     * Stays null when the extra is missing. The routing handlers read it with !!, so callers must
     * supply "sceneType".
     */
    private var sceneType: String? = null
    /**
     * Defaults to -1 when the "type" extra is absent. In the cloud and gateway modes, the value 4
     * picks the action rows and any other value picks the condition rows.
     */
    private var actionType: Int = -1
    /**
     * Items already in the scene being edited. The list is filled once in onInit and never changed
     * by this screen.
     */
    private val chosenActionList = arrayListOf<ItemsBean>()

    override fun getLayoutBinding(): ActivitySelectActionBinding =
        ActivitySelectActionBinding.inflate(layoutInflater)

    override fun onInit() {
        sceneType = intent.getStringExtra("sceneType")
        actionType = intent.getIntExtra("type", -1)

        // Without the "scene.item.list" extra the list stays empty. Clearing it before addAll
        // keeps the copy free of duplicates if onInit runs again.
        val chosenList = intent.getParcelableArrayListExtra<ItemsBean>("scene.item.list")
        if (chosenList != null) {
            chosenActionList.clear()
            chosenActionList.addAll(chosenList)
        }

        initView()
        initEvent()
    }

    private fun initView() {
        // Resolved once and used to tint the start icon of every row below.
        val colorPrimary = ContextCompat.getColor(applicationContext, AppConfigManager.appColorRes)
        // Every row is configured with the same chain ending in implement(), whether or not it is
        // shown later. initView only ever sets rows to VISIBLE, so any row not named for the scene
        // kind keeps the visibility the layout gives it.
        binding.controlDevice.startIcon(drawable = R.drawable.ic_control_device).setStartIconColor(
            colorPrimary
        ).startContent(getString(R.string.mx_scene_control_device))
            .startDesc(getString(R.string.mx_scene_control_device_des)).implement()
        binding.multiSwitchDevice.startIcon(drawable = R.drawable.ic_mulit_switch_device)
            .setStartIconColor(
                colorPrimary
            ).startContent(getString(R.string.mx_scene_switch_device_batch))
            .startDesc(getString(R.string.mx_scene_switch_device_batch_des)).implement()
        binding.lightScene.startIcon(drawable = R.drawable.ic_device_state_changed)
            .setStartIconColor(
                colorPrimary
            ).startContent(getString(R.string.mx_scene_light))
            .startDesc(getString(R.string.mx_scene_light_des)).implement()
        binding.switchAutoScene.startIcon(drawable = R.drawable.ic_switch_auto_scene)
            .setStartIconColor(
                colorPrimary
            ).startContent(getString(R.string.mx_scene_switch_auto))
            .startDesc(getString(R.string.mx_scene_switch_auto_des)).implement()

        binding.delay.startIcon(drawable = R.drawable.ic_time).setStartIconColor(colorPrimary)
            .startContent(getString(R.string.mx_scene_action_delay))
            .startDesc(getString(R.string.mx_scene_action_delay_des)).implement()
        binding.sendNotification.startIcon(drawable = R.drawable.ic_send_notification)
            .setStartIconColor(
                colorPrimary
            ).startContent(getString(R.string.mx_send_notification))
            .startDesc(getString(R.string.mx_scene_send_notification_des)).implement()
        binding.deviceStateChanged.startIcon(drawable = R.drawable.ic_device_state_changed)
            .setStartIconColor(
                colorPrimary
            ).startContent(getString(R.string.mx_scene_eg_device))
            .startDesc(getString(R.string.mx_scene_eg_device_des)).implement()
        binding.time.startIcon(drawable = R.drawable.ic_time).setStartIconColor(colorPrimary)
            .startContent(getString(R.string.mx_timing))
            .startDesc(getString(R.string.mx_scene_eg_time_des)).implement()
        binding.manualScene.startIcon(drawable = R.drawable.ic_manual_control)
            .setStartIconColor(colorPrimary)
            .startContent(getString(R.string.mx_scene_manual_action))
            .startDesc(getString(R.string.mx_scene_manual_action_eg)).implement()

        // For example, "one_click" shows three rows and "local_auto" shows four. "cloud_auto" with
        // type 4 shows seven action rows, while the same scene with type 2 shows the two condition
        // rows. An unrecognised or null sceneType sets neither rows nor a toolbar title.
        when (sceneType) {
            "one_click" -> {
                binding.toolbar.title(getString(R.string.mx_scene_action_select))
                binding.controlDevice.visibility = View.VISIBLE
                binding.multiSwitchDevice.visibility = View.VISIBLE
                binding.lightScene.visibility = View.VISIBLE
            }
            "local_auto" -> {
                binding.toolbar.title(getString(R.string.mx_scene_action_select))
                binding.controlDevice.visibility = View.VISIBLE
                binding.multiSwitchDevice.visibility = View.VISIBLE
                binding.lightScene.visibility = View.VISIBLE
                binding.manualScene.visibility = View.VISIBLE
            }
            "cloud_auto", "cloud_auto_tca", "gateway_auto" -> {
                if (actionType == 4) {
                    binding.toolbar.title(getString(R.string.mx_scene_action_select))
                    binding.controlDevice.visibility = View.VISIBLE
                    binding.multiSwitchDevice.visibility = View.VISIBLE
                    binding.lightScene.visibility = View.VISIBLE
                    binding.switchAutoScene.visibility = View.VISIBLE
                    binding.manualScene.visibility = View.VISIBLE
                    binding.delay.visibility = View.VISIBLE
                    binding.sendNotification.visibility = View.VISIBLE
                } else {
                    binding.toolbar.title(getString(R.string.mx_scene_condition_select))
                    binding.deviceStateChanged.visibility = View.VISIBLE
                    binding.time.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun initEvent() {
        // The toolbar's left button behaves like the system back action.
        binding.toolbar.left {
            onBackPressed()
        }
        binding.controlDevice.setOnClickListener {
            toDeviceMultiList()
        }
        binding.multiSwitchDevice.setOnClickListener {
            // Shares its route with switchAutoScene. The two differ only in
            // MultiControlDeviceType, which is 0 here and 1 there.
            MxRouter.build("/page/scene/MultiControlDeviceActivity")
                .withString("scene.type", sceneType!!)
                .withInt("type", actionType)
                .withInt("MultiControlDeviceType", 0)
                .navigation(this)
        }
        binding.lightScene.setOnClickListener {
            MxRouter.build("/page/scene/LightSceneActivity")
                .withString("scene.type", sceneType!!)
                .withInt("type", actionType)
                .navigation(this)
        }

        binding.switchAutoScene.setOnClickListener {
            MxRouter.build("/page/scene/MultiControlDeviceActivity")
                .withString("scene.type", sceneType!!)
                .withInt("type", actionType)
                .withInt("MultiControlDeviceType", 1)
                .navigation(this)
        }
        binding.delay.setOnClickListener {
            DelayExecuteDialog().show(supportFragmentManager, "delay")
        }
        binding.manualScene.setOnClickListener {
            // Unlike the other action routes, this one passes only the scene type and no "type"
            // value.
            MxRouter.build("/page/scene/ChooseManualSceneActivity")
                .withString("scene.type", sceneType!!)
                .navigation(this)
        }
        binding.sendNotification.setOnClickListener {
            // Looks among the already chosen items for one whose uri is the push-message action.
            // If one exists, a toast is shown instead of opening the dialog, so a scene holds at
            // most one notification.
            val filterList = chosenActionList.filter { it.uri == "mx/action/message/push" }
            if (filterList.isEmpty()) {
                CreateNotificationDialog(actionType).show(supportFragmentManager, "CreateNotificationDialog")
            } else {
                ToastUtil.showToast(this, "通知只允许一条哦")
            }
        }
        binding.deviceStateChanged.setOnClickListener {
            // When RoleManager.isUser() is true, its dialog is shown and navigation is skipped.
            // The time row applies the same gate.
            if(RoleManager.isUser()){
                RoleManager.showDialog(this)
                return@setOnClickListener
            }
            // This route uses the key "sceneType" rather than "scene.type", and sends a fixed type
            // of 2 instead of actionType.
            MxRouter.build("/page/scene/DeviceListActivity")
                .withString("sceneType", sceneType!!)
                .withInt("type", 2)
                .navigation(this)
        }
        binding.time.setOnClickListener {
            if(RoleManager.isUser()){
                RoleManager.showDialog(this)
                return@setOnClickListener
            }

            // The dialog always gets 2, regardless of actionType.
            ChooseTimeDialog(2).show(supportFragmentManager, "ChooseTimeDialog")
        }
    }

    /**
     * Opens the multi-device list with the scene type and action type. Chosen items are forwarded
     * only when there are some.
     */
    private fun toDeviceMultiList() {
        MxRouter.build("/page/scene/DeviceListMultiActivity")
            .withString("scene.type", sceneType!!)
            .withInt("type", actionType)
            .apply {
                // When nothing has been chosen, the "chosen.actions" extra is left out entirely.
                // When items exist but none pass the filter, an empty list is still sent.
                if (chosenActionList.isNotEmpty()) {
                    // Pass on only the actions that target a device or a group
                    val uuidFilterList = chosenActionList.filter { (it.params.uuid?.isNotEmpty() == true || it.params.group_id != null) }
                    // filter returns a List, so the matches are copied into a new ArrayList before
                    // being attached.
                    withParcelableArrayList("chosen.actions", arrayListOf<ItemsBean>().apply { addAll(uuidFilterList) })
                }
            }
            .navigation(this)
    }
}
