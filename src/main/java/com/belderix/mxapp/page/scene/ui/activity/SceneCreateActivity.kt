/*
 * Entry page for creating a scene, with three options: one-click scene, device state change and
 * timer. It closes at once when there is no current home. Otherwise it tints the three icons with
 * the app color and attaches click handlers. For each option, a user for whom RoleManager.isUser()
 * is true gets a RoleManager dialog instead of the route. Everyone else is navigated with MxRouter
 * to the page for that option.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.core.content.ContextCompat
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.RoleManager
import com.belderix.mxapp.page.scene.databinding.ActivityCreateSceneBinding

/**
 * 新增场景页面
 */
class SceneCreateActivity : MXBusinessActivity<ActivityCreateSceneBinding>() {

    override fun getLayoutBinding(): ActivityCreateSceneBinding {
        return ActivityCreateSceneBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        // 如果没有当前家庭，直接关闭当前页面
        if (AppConfigManager.getUseHomeId() == 0) {
            finish()
            return
        }

        // 动态设置颜色
        val appColor = ContextCompat.getColor(applicationContext, AppConfigManager.getAppColorRes())
        binding.ivManualControl.setColorFilter(appColor)
        binding.ivDeviceChange.setColorFilter(appColor)
        binding.ivTimer.setColorFilter(appColor)

        initEvent()
    }

    /**
     * 初始化事件处理。
     */
    private fun initEvent() {
        // 工具栏返回事件处理
        binding.toolbar.left {
            finish()
        }
        // 设置一键场景选项的点击事件，根据用户角色弹出对话框或导航到选择场景动作页面
        binding.layoutScene.setOnClickListener {
            if (RoleManager.isUser()) {
                // The scene and timer options pass 1 to showDialog, while the device-change option
                // uses the call without it.
                RoleManager.showDialog(this, 1)
            } else {
                // The one-click flow starts at action selection with sceneType "one_click".
                MxRouter.build("/page/scene/SelectActionActivity")
                    .withString(
                        "sceneType",
                        "one_click"
                    ).navigation(this)
            }
        }
        // 设置设备状态变化的点击事件，根据用户角色弹出对话框或导航到设备列表页面
        binding.layoutDeviceChange.setOnClickListener {
            if (RoleManager.isUser()) {
                RoleManager.showDialog(this)
            } else {
                // The device-change flow starts at the device list with sceneType
                // "cloud_auto_tca".
                MxRouter.build("/page/scene/DeviceListActivity")
                    .withString(
                        "sceneType",
                        "cloud_auto_tca"
                    ).navigation(this)
            }
        }
        // 设置定时触发选项的点击事件，根据用户角色弹出对话框或导航到创建定时场景页面
        binding.layoutTimer.setOnClickListener {
            if (RoleManager.isUser()) {
                RoleManager.showDialog(this, 1)
            } else {
                // The timer route passes no sceneType extra, unlike the other two routes.
                MxRouter.build("/page/scene/TimerActivity").navigation(this)
            }
        }
    }
}
